/*
 * Binds open-sea customers to the tab-two row: the name, the sex text from Utils.getSex, the phone
 * formatted by Utils.getMobile joined to the company name, and the grade name. Null items are
 * skipped and leave the row's previous content in place.
 */
package com.pelbevan.crmcaller.windows.adapter.opensea;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.OpenSeaInfo;
import com.pelbevan.crmcaller.utils.Utils;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class OpenSeaTab2Adapter extends BaseRecyclerAdapter<OpenSeaInfo> {


    @Override
    public void bindData(RecyclerViewHolder holder, int position, OpenSeaInfo item) {
        if (item != null) {
            holder.getTextView(R.id.tv_name).setText(item.getCustom_name());
            holder.getTextView(R.id.tv_sex).setText(Utils.getSex(item.getSex()));
            String phoneInfo = Utils.getMobile(item.getMobile(), item.getShow_status()) + "  |  " + item.getCompany_name();
            holder.getTextView(R.id.tv_phone_num).setText(phoneInfo);
            holder.getTextView(R.id.tv_classify_name).setText(item.getCustom_grade_name());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_fragment_open_sea_tab2;
    }
}
