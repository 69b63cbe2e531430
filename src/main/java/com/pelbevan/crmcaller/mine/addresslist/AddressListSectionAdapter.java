/*
 * Supplies the views for the address list. It inflates separate layouts for section headers and
 * contact rows, uses a QDLoadingItemView for loading rows, and fills the views from the section
 * data. A header's arrow folds and unfolds its section through toggleFold, and the section's fold
 * state decides which way the arrow points.
 */
package com.pelbevan.crmcaller.mine.addresslist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.section.QDLoadingItemView;
import com.pelbevan.crmcaller.windows.section.QMUIDefaultStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.QMUISection;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.SectionHeader;

public class AddressListSectionAdapter extends QMUIDefaultStickySectionAdapter<SectionHeader, AddressListSectionItem> {

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself, while
        // passing parent still applies the layout's own size params.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_address_list, parent, false);
        return new QMUIStickySectionAdapter.ViewHolder(headerView);
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_body_address_list,
                parent, false);
        return new QMUIStickySectionAdapter.ViewHolder(itemView);
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionLoadingViewHolder(ViewGroup parent) {
        return new QMUIStickySectionAdapter.ViewHolder(new QDLoadingItemView(parent.getContext()));
    }

    @Override
    protected void onBindSectionHeader(QMUIStickySectionAdapter.ViewHolder holder, int position, final QMUISection<SectionHeader, AddressListSectionItem> section) {
        View headerItemView = holder.itemView;
        TextView titleTV = headerItemView.findViewById(R.id.tv_department);
        titleTV.setText(section.getHeader().getText());

        final ImageView arrowIV = headerItemView.findViewById(R.id.iv_arrow);
        // The arrow rotates to 0 when the section is folded and to 180 when it is expanded. It is
        // set on every bind, so a recycled header always matches its section.
        arrowIV.setRotation(section.isFold() ? 0 : 180);
        arrowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sticky header copy is not a row in the list, so its own adapter position is of
                // no use and the position captured at bind time is used instead. A normal header
                // reads its position when clicked, which stays correct after rows above it are
                // folded or loaded.
                int adapterPosition = holder.isForStickyHeader ? position : holder.getAdapterPosition();
                toggleFold(adapterPosition, false);
            }
        });


    }

    @Override
    protected void onBindSectionItem(QMUIStickySectionAdapter.ViewHolder holder, int position, QMUISection<SectionHeader, AddressListSectionItem> section, int itemIndex) {
        View itemView = holder.itemView;
        TextView nameTV = itemView.findViewById(R.id.tv_name);
        TextView positionTV = itemView.findViewById(R.id.tv_position);
        TextView telTV = itemView.findViewById(R.id.tv_tel);
        ImageView headIV = itemView.findViewById(R.id.iv_head);

        nameTV.setText(section.getItemAt(itemIndex).getName());
        positionTV.setText(section.getItemAt(itemIndex).getPosition());
        telTV.setText((section.getItemAt(itemIndex).getTel()));


    }
}
