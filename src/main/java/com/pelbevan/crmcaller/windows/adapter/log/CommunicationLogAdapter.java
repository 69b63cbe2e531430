/*
 * Binds contact log entries to a vertical timeline layout. Each row shows a numbered dot that
 * counts down from the list size, a month-day-time label built from the entry's creation
 * timestamp, the customer status and grade, a reminder flag, the remark, the caller's name and a
 * circular avatar loaded with Glide. The first row hides its top connector line and the last row
 * hides its bottom one, so the timeline starts and ends at a dot.
 */
package com.pelbevan.crmcaller.windows.adapter.log;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.entity.bean.ConnectLogBean;
import com.pelbevan.crmcaller.windows.adapter.base.BaseRecyclerAdapter;
import com.pelbevan.crmcaller.windows.adapter.base.RecyclerViewHolder;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;

public class CommunicationLogAdapter extends BaseRecyclerAdapter<ConnectLogBean> {

    private Context mContext;
    /**
     * Holds the dot number for each adapter position. Both branches below rebuild it from mData on
     * every bind, so its length always matches the current list size.
     */
    private int[] dotFlag;
    public CommunicationLogAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ConnectLogBean item) {
        //圆点序号按倒序排列
        if (dotFlag == null && !mData.isEmpty()) {
            // Sets dotFlag[i] to size minus i. With 4 entries, positions 0 to 3 show 4, 3, 2 and
            // 1.
            dotFlag = new int[mData.size()];
            int size = mData.size();
            for (int i = 0; i < mData.size(); i++) {
                dotFlag[i] = size;
                size--;
            }
        } else {
            dotFlag = new int[mData.size()];
            int size = mData.size();
            for (int i = 0; i < mData.size(); i++) {
                dotFlag[i] = size;
                size--;
            }
        }
        View lineBottom = holder.getView(R.id.line_indicator_bottom);
        View lineTop = holder.getView(R.id.line_indicator_top);
        AppCompatTextView dotIndicator = holder.getAppCompatTextView(R.id.dot_indicator);
        AppCompatTextView tvDate = holder.getAppCompatTextView(R.id.tv_date);
        AppCompatTextView tvCustomerStatus = holder.getAppCompatTextView(R.id.tv_customer_status);
        AppCompatTextView tvCustomerGrade = holder.getAppCompatTextView(R.id.tv_customer_grade);
        AppCompatTextView tvRemind = holder.getAppCompatTextView(R.id.tv_remind);
        AppCompatTextView tvRemark = holder.getAppCompatTextView(R.id.tv_remark);
        NiceImageView ivHeader = holder.getNiceImageView(R.id.iv_header);
        AppCompatTextView tvName = holder.getAppCompatTextView(R.id.tv_name);


        //设置圆点中的数字
        dotIndicator.setText(String.valueOf(dotFlag[position]));
        //设置日期
        String[] split = DateUtils.millis2String(item.getCreate_time()*1000L, DateUtils.yyyyMMdd.get()).split("-");
        // create_time is in seconds, so it is multiplied by 1000L to get milliseconds. The
        // formatted date is split on '-', and pieces 1 and 2 (month and day) are joined with the
        // HH:mm time. For example, month 05, day 07 and 14:30 give 05月07日-14:30.
        if (!ObjectUtils.isEmpty(split)) {
            tvDate.setText(split[1]+"月"+split[2]+"日"+"-"+DateUtils.millis2String(item.getCreate_time()*1000L, DateUtils.HHmm.get()));
        }

        //设置客户状态
        tvCustomerStatus.setText(item.getCustom_status_name());
        //设置客户等级
        tvCustomerGrade.setText(item.getCustom_grade_name());
        //设置提醒
        if (item.getRemind_status() == 1) {
            // Only remind_status 1 counts as having a reminder; every other value shows 无.
            tvRemind.setText("有");
        } else {
            tvRemind.setText("无");
        }
        //设置备注
        if (StringUtils.isEmpty(item.getRemarks())) {
            // An empty remark is shown as 无 instead of a blank field.
            tvRemark.setText("无");
        } else {
            tvRemark.setText(item.getRemarks());
        }
        //设置名称
        tvName.setText(item.getUser_nickname());
        //设置头像
        Glide.with(mContext).load(item.getAvatar()).circleCrop().into(ivHeader);

        //限制横线显示隐藏
        if (position == mData.size() - 1) {
            // The last row has nothing below it, so its bottom connector is hidden. In a one-item
            // list both lines are hidden.
            lineBottom.setVisibility(View.INVISIBLE);
        } else {
            lineBottom.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            // The first row hides its top connector for the same reason.
            lineTop.setVisibility(View.INVISIBLE);
        } else {
            lineTop.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row inflates the same timeline layout, whatever the viewType.
        return R.layout.timeline_indicator;
    }
}
