/*
 * Fills each list row from an OpenSeaInfo item: name, a salutation chosen from sex, mobile joined
 * with company, grade name and creation time.
 */
package com.pelbevan.crmcaller.mine;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.OpenSeaInfo;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class CompanyDirectoryTab1Adapter extends BaseRecyclerAdapter<OpenSeaInfo> {
    @Override
    public void bindData(RecyclerViewHolder recyclerViewHolder, int i, OpenSeaInfo openSeaInfo) {
        // A null item is skipped, so the row's views keep whatever text they already had.
        if (openSeaInfo != null) {
            recyclerViewHolder.getTextView(R.id.tv_name).setText(openSeaInfo.getCustom_name());
            String sex;
            // Only 1 gives 先生; any other value, including 0, gives 女士.
            if (openSeaInfo.getSex() == 1) {
                sex = "先生";
            } else {
                sex = "女士";
            }
            recyclerViewHolder.getTextView(R.id.tv_sex).setText(sex);
            // For example, mobile 123 and company ABC show as '123  |  ABC'.
            String phone = openSeaInfo.getMobile() + "  |  " + openSeaInfo.getCompany_name();
            recyclerViewHolder.getTextView(R.id.tv_phone_num).setText(phone);
            recyclerViewHolder.getTextView(R.id.tv_classify_name).setText(openSeaInfo.getCustom_grade_name());
            recyclerViewHolder.getTextView(R.id.tv_register_time).setText("公司注册时间：" + openSeaInfo.getCreate_time());
        }
    }

    /**
     * Every position uses the same row layout, and the index is ignored.
     */
    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_fragment_company_directory_uncall;
    }
}
