/*
 * Binds call-log rows for a RecyclerView. For each CallLogBean, bindData sets a type icon, a
 * display name, a relative time, a status and grade subtitle, and a line combining place and call
 * outcome. It then routes taps on the edit icon to the optional OnClickEventListener. Answered
 * calls (call_status 2) show the talk time as mm:ss with a success icon, and other calls show a
 * missed-reason label with a fail icon. The static time helpers compare the call time with local
 * midnight of the current day.
 */
package com.pelbevan.crmcaller.windows.adapter.addressbook;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.CallLogBean;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.adapter.base.BaseRecyclerAdapter;
import com.pelbevan.crmcaller.windows.adapter.base.RecyclerViewHolder;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallerItemAdapter extends BaseRecyclerAdapter<CallLogBean> {

    private OnClickEventListener mListener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_fragment_caller;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, int position, final CallLogBean item) {
        final AppCompatImageView header = holder.getAppCompatImageView(R.id.iv_header);
        // Number types 0 to 4 each pick a header drawable; other values set no image.
        if (item.getNumber_type() == 0) {
            header.setImageResource(R.drawable.own_customer);
        } else if (item.getNumber_type() == 1) {
            header.setImageResource(R.drawable.company_task);
        } else if (item.getNumber_type() == 2) {
            header.setImageResource(R.drawable.rate_task);
        } else if (item.getNumber_type() == 3) {
            header.setImageResource(R.drawable.company_book);
        } else if (item.getNumber_type() == 4) {
            header.setImageResource(R.drawable.open_sea);
        }

        AppCompatTextView name = holder.getAppCompatTextView(R.id.tv_name);
        if (!StringUtils.isEmpty(item.getCustom_name())) {
            name.setText(item.getCustom_name());
        } else {
            name.setText(Utils.getMobile(item.getMobile(), item.getShow_status()));
        }

        AppCompatTextView time = holder.getAppCompatTextView(R.id.tv_time);
        // Create time is read as seconds and multiplied by 1000L, so the product is a long in
        // milliseconds.
        long mills = item.getCreate_time() * 1000L;
        String result = getFriendlyTimeSpanByNow(mills);
        time.setText(result);

        AppCompatTextView info = holder.getAppCompatTextView(R.id.tv_remark);
        AppCompatTextView remark = holder.getAppCompatTextView(R.id.tv_subtitle);
        AppCompatImageView icon = holder.getAppCompatImageView(R.id.iv_flag);

        // Joins status name and grade name with "  |  " only when both are non-empty; if one is
        // empty, the other stands alone.
        StringBuilder sub = new StringBuilder();
        if (!StringUtils.isEmpty(item.getCustom_status_name())) {
            if (sub.length() > 0) {
                sub.append("  |  ");
            }
            sub.append(item.getCustom_status_name());
        }
        if (!StringUtils.isEmpty(item.getCustom_grade_name())) {
            if (sub.length() > 0) {
                sub.append("  |  ");
            }
            sub.append(item.getCustom_grade_name());
        }

        // Province and city are appended as returned, two spaces apart, ahead of the call outcome.
        StringBuilder builder = new StringBuilder();
        builder.append(item.getProvince());
        builder.append("  ");
        builder.append(item.getCity());
        if (item.getCall_status() == 2) {
            // Duration is in seconds: 125 gives min 2 and second 5, shown as "02:05". Minutes are
            // padded only up to two digits, so 125 minutes stays "125".
            long min = item.getCall_duration() / 60L;
            long second = item.getCall_duration() % 60L;
            builder.append("  |  ");
            String minS = String.format("%d", min);
            if (minS.length() == 1) {
                minS = "0".concat(minS);
            }
            builder.append(minS);
            builder.append(":");
            builder.append(String.format("%02d", second));
            icon.setImageResource(R.drawable.ic_phone_success);
        } else {
            builder.append("  |  ");
            // Missed statuses 0 to 5 each append a label: busy, unreachable, rejected, suspended,
            // vacant number, powered off. Any other value leaves only the separator.
            if (item.getMissed_status() == 0) {
                builder.append("忙碌");
            } else if (item.getMissed_status() == 1) {
                builder.append("无法接通");
            } else if (item.getMissed_status() == 2) {
                builder.append("拒接");
            } else if (item.getMissed_status() == 3) {
                builder.append("停机");
            } else if (item.getMissed_status() == 4) {
                builder.append("空号");
            } else if (item.getMissed_status() == 5) {
                builder.append("关机");
            }
            icon.setImageResource(R.drawable.ic_phone_fail);
        }

        remark.setText(sub.toString());
        info.setText(builder.toString());

        //编辑
        AppCompatImageView edit = holder.getAppCompatImageView(R.id.iv_edit);
        // A tap that follows the previous one too quickly is dropped; otherwise the bound item
        // goes to the listener, if one is set.
        edit.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            if (mListener != null) {
                mListener.onClick(item);
            }
        });
    }

    public interface OnClickEventListener {
        void onClick(CallLogBean bean);
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        this.mListener = listener;
    }
    /**
     * Works in three ranges. A time at or after today's midnight gives the 24-hour clock via %tR,
     * such as 09:30, and future times also fall here. A time within the 24 hours before midnight
     * gives the label "昨天". Anything older gives month and day as MM-dd.
     */
    public static String getFriendlyTimeSpanByNow(final long millis) {
        long now = getWeeOfToday();
        if (millis >= now) {
            return String.format("%tR", millis);
        }
        if (millis >= now - 24 * 60 * 60 * 1000L) {
            return String.format("昨天", millis);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return DateUtils.millis2String(millis, sdf);
    }
    /**
     * Takes the current date in the default time zone with hour, minute, second and millisecond
     * set to zero.
     */
    private static long getWeeOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
