/*
 * Shows recharge records: the amount with a yuan suffix, the payment method, the creation time to
 * the minute, and the review status.
 */
package com.pelbevan.crmcaller.windows.adapter.buy;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.RechargeRecord;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.data.DateUtils;

/**
 * 充值记录: 金额, 转账方式, 时间, 审核状态
 */
public class RechargeRecordAdapter extends BaseRecyclerAdapter<RechargeRecord> {

    @Override
    public void bindData(RecyclerViewHolder holder, int position, RechargeRecord item) {
        holder.getTextView(R.id.tv_money).setText(item.getMoney() + "元");
        holder.getTextView(R.id.tv_pay_type).setText(item.getPay_type());
        // create_time is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
        // so 1,700,000,000 s becomes 1,700,000,000,000 ms, far past the int limit, without
        // overflow.
        holder.getTextView(R.id.tv_time).setText(DateUtils.millis2String(item.getCreate_time() * 1000L, DateUtils.yyyyMMddHHmm.get()));
        String status;
        // Status 1 maps to credited and 2 to rejected. Any other value, including 0, maps to under
        // review.
        if (item.getStatus() == 1) {
            status = "已到账";
        } else if (item.getStatus() == 2) {
            status = "已驳回";
        } else {
            status = "审核中";
        }
        holder.getTextView(R.id.tv_status).setText(status);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recharge_record;
    }
}
