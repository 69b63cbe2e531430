/*
 * Renders open-sea customers in collapsible sticky sections on top of the QMUI default sticky
 * section adapter. It supplies three kinds of view holder: a department header, customer rows that
 * reuse the tab-two row layout, and a loading row. The header binds its text and an arrow that
 * toggles folding. Each item fills in the name, gender, classification and a tel-and-company line
 * straight from the item's getters.
 */
package com.pelbevan.crmcaller.windows.adapter.opensea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaTab3Item;
import com.pelbevan.crmcaller.windows.section.QDLoadingItemView;
import com.pelbevan.crmcaller.windows.section.QMUIDefaultStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.QMUISection;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.SectionHeader;

public class OpenSeaTab3Adapter extends QMUIDefaultStickySectionAdapter<SectionHeader, OpenSeaTab3Item> {

    @Override
    protected ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View header = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header_address_list, parent, false);
        return new QMUIStickySectionAdapter.ViewHolder(header);
    }
    @Override
    protected ViewHolder onCreateSectionItemViewHolder(ViewGroup parent) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fragment_open_sea_tab2, parent, false);
        return new QMUIStickySectionAdapter.ViewHolder(item);
    }

    @Override
    protected ViewHolder onCreateSectionLoadingViewHolder(ViewGroup parent) {
        // The loading row needs no layout file, because the view itself becomes the holder.
        return new QMUIStickySectionAdapter.ViewHolder(new QDLoadingItemView(parent.getContext()));
    }

    @Override
    protected void onBindSectionHeader(ViewHolder holder, int position, QMUISection<SectionHeader, OpenSeaTab3Item> section) {
        View headerView = holder.itemView;
        ((TextView)headerView.findViewById(R.id.tv_department)).setText(section.getHeader()
                .getText());
        ImageView arrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        // A folded section shows the arrow unrotated and an expanded one turns it 180 degrees, so
        // the arrow follows the fold state on every rebind.
        arrow.setRotation(section.isFold() ? 0 : 180);
        // A sticky header copy sits outside the list, so its adapter position is not the
        // section's. The bound position is used for it instead, and the normal holder uses its
        // current adapter position.
        arrow.setOnClickListener(
                v -> toggleFold(holder.isForStickyHeader ? position : holder.getAdapterPosition(),
                        false));
    }

    @Override
    protected void onBindSectionItem(ViewHolder holder, int position,
                                     QMUISection<SectionHeader, OpenSeaTab3Item> section, int itemIndex) {
        View itemView = holder.itemView;
        // Unlike the tab-two adapter, gender and tel are shown as given, without Utils.getSex or
        // Utils.getMobile.
        String phoneInfo = section.getItemAt(itemIndex).getTel() + "  |  " + section.getItemAt(itemIndex).getCompanyName();
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tvSex = (TextView) itemView.findViewById(R.id.tv_sex);
        TextView tvPhoneNum = (TextView) itemView.findViewById(R.id.tv_phone_num);
        TextView tvClassifyName = (TextView) itemView.findViewById(R.id.tv_classify_name);

        tvName.setText(section.getItemAt(itemIndex).getName());
        tvSex.setText(section.getItemAt(itemIndex).getGender());
        tvClassifyName.setText(section.getItemAt(itemIndex).getClassifyName());
        tvPhoneNum.setText(phoneInfo);
    }
}
