/*
 * Fills each company-directory row from a ClewData.ListBean, showing placeholders for empty
 * fields. It reports dial-button taps by row position to a listener set through setOnItemClick.
 * BaseRecyclerAdapter supplies the holder and calls getItemLayoutId and bindData.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.clew.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.activity.viewmodel.clew.bean.ClewData;
import com.pelbevan.crmcaller.windows.adapter.base.BaseRecyclerAdapter;
import com.pelbevan.crmcaller.windows.adapter.base.RecyclerViewHolder;

public class ClewSubAdapter extends BaseRecyclerAdapter<ClewData.ListBean> {
    private OnItemClick onItemClick;

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClewData.ListBean item) {
        TextView mCompanyName = holder.getView(R.id.id_company_name);
        TextView mPersonName = holder.getView(R.id.id_person_name);
        TextView mTime = holder.getView(R.id.id_time);
        TextView mFund = holder.getView(R.id.id_fund);
        TextView mCreateTime = holder.getView(R.id.id_create_time);
        TextView mDail = holder.getView(R.id.id_dial);
        String companyName = TextUtils.isEmpty(item.getCompany_name()) ? "" : item.getCompany_name();
        // An empty contact shows "--", while the other empty fields show blank text.
        String contact = TextUtils.isEmpty(item.getContact()) ? "--" : item.getContact();
        // Values longer than 10 characters keep only their first 10, so a 19-character value loses
        // its last 9. Shorter values are shown unchanged.
        String registeDate = TextUtils.isEmpty(item.getRegiste_date()) ? "" : item.getRegiste_date().length() > 10 ? item.getRegiste_date().substring(0, 10) : item.getRegiste_date();
        // The unit suffix is appended only to a non-empty value, so an empty capital never shows
        // the suffix on its own.
        String registeCapital = TextUtils.isEmpty(item.getRegiste_capital()) ? "" : item.getRegiste_capital() + "（人民币）万元";
        String createTime = TextUtils.isEmpty(item.getCreate_time()) ? "" : item.getCreate_time().length() > 10 ? item.getCreate_time().substring(0, 10) : item.getCreate_time();
        mCompanyName.setText(companyName);
        mPersonName.setText(contact);
        mTime.setText(registeDate);
        mFund.setText(registeCapital);
        mCreateTime.setText(createTime);
        // A new listener is set on each bind and captures the position passed to this bind.
        // onItemClick is read at tap time, so a listener set after binding still receives taps.
        mDail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.fastDial(position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_company_directory;
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void fastDial(int positon);
    }
}
