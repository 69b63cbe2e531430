/*
 * Collects a call reminder (date, time, star rating and remark) that a host reads back through
 * getDate, getRating and getRemark. setPhone has to be called before initWidget for a stored
 * reminder to be loaded: initWidget builds the time picker and, when a phone is set, requests the
 * saved reminder and fills the fields with it. The date listener keeps only dates from today
 * onward in mCurrentDate, and getDate combines that with the picked time into Unix seconds.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.graphics.Color;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.CalendarItem;
import com.pelbevan.crmcaller.base.widget.combind.RatingItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.base.widget.combind.SelectItem;
import com.pelbevan.crmcaller.entity.bean.RemindBean;
import com.pelbevan.crmcaller.entity.bean.RemindDataBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Calendar;

@Page(anim = CoreAnim.slide, name = "TipOptionSubFragment")
public class TipOptionSubFragment extends BaseSubFragment {
    public static final String TAG = "TipOptionSubFragment - ";

    @BindView(R.id.ci_date)
    CalendarItem mDate;
    @BindView(R.id.si_time)
    SelectItem mTime;
    @BindView(R.id.ri_rating)
    RatingItem mRating;
    @BindView(R.id.ri_remark)
    RemarkItem mRemark;

    private TimePickerView mTimePicker;

    /**
     * Set from outside; postRemind removes any double quotes from it before sending.
     */
    private String phone;
    public void setPhone(String phone) {
        LogUtil.logi(TAG + "setPhone() 被调用 phone = " + phone + ", this.phone = " + this.phone);
        this.phone = phone;
    }

    /**
     * Holds the "year-month-day" text from the date widget, and is updated only when the chosen
     * day is today or later.
     */
    private String mCurrentDate;

    public String getDate() {
        LogUtil.logi(TAG + "getDate() 被调用 mCurrentDate = " + mCurrentDate + ", mTime = " + mTime);
        // A missing date or a missing time yields "", not a timestamp.
        if ((StringUtils.isEmpty(mCurrentDate) || StringUtils.isEmpty(mTime.getRightText()))) {
            return "";
        }
        // Joins date and time, parses them to epoch milliseconds and divides by 1000, so
        // 1700000000000 ms becomes "1700000000".
        return String.valueOf(DateUtils.string2Millis(mCurrentDate + " " +  mTime.getRightText(), DateUtils.yyyyMMddHHmm.get())/1000);
    }

    public int getRating() {
        LogUtil.logi(TAG + "getRating() 被调用 mRating = " + mRating);
        if (mRating != null) {
            // The float rating is truncated, so 3.5 stars reads as 3; 0 is returned once the view
            // is unbound.
            return (int) mRating.getRating();
        }
        return 0;
    }

    public String getRemark() {
        LogUtil.logi(TAG + "getRemark() 被调用 mRemark = " + mRemark);
        return mRemark.getRemark();
    }

    /**
     * The first past date that reaches the listener only sets this flag; later past dates show a
     * toast.
     */
    private boolean isInit = false;

    @Override
    protected void initWidget() {
        LogUtil.logi(TAG + "initWidget() 被调用 phone = " + phone);
        // The picker starts at 08:00; only the time part matters because the picker type is TIME.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.string2Date("08:00", DateUtils.HHmm.get()));
        // Confirming writes the time as HH:mm into mTime, which getDate reads back.
        mTimePicker = new TimePickerBuilder(getContext(), (date, v) -> mTime.setRightText(DateUtils.date2String(date, DateUtils.HHmm.get())))
                .setType(TimePickerType.TIME)
                .setTitleText("时间设置")
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .isDialog(false)
                .setOutSideCancelable(false)
                .setDate(calendar)
                .build();

        if (!StringUtils.isEmpty(phone)) {
            postRemind();
        }
    }

    @Override
    protected void initListeners() {
        mTime.setOnClickListener(v -> mTimePicker.show());
        mDate.setOnSelectionListener(currentDate -> {
            String[] split = currentDate.split("-");
            // The date text must split into three numeric parts on "-", or parsing throws.
            final CalendarDay selectedDate = CalendarDay.from(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            // Today or any later day is accepted; an earlier day never replaces mCurrentDate.
            if(selectedDate.equals(CalendarDay.today()) || selectedDate.isAfter(CalendarDay.today())){
                this.mCurrentDate = currentDate;
                // A date without a time still can't produce a timestamp in getDate, so the user is
                // prompted.
                if(StringUtils.isEmpty(mTime.getRightText())){
                    ToastUtils.toast("请选择时间");
                }
            } else if(isInit){
                ToastUtils.toast("请选择今天及以上的日期");
            } else {
                isInit = true;
            }
        });
    }

    private void postRemind() {
        LogUtil.logi(TAG + "postRemind() 被调用 phone = " + this.phone);
        // Stripping quotes only when phone is set avoids calling replace on null.
        if (phone != null) {
            phone = phone.replace("\"", "");
        }
        RxHttpUtils.postJson("home/task/get_call_remind_s")
                .add("mobile", phone)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<RemindDataBean>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        RemindBean data = bean.getData().getData();
                        mRemark.setRemark(data.getContent());
                        // remind_time is in seconds, and 0 means no reminder, so date and time
                        // stay empty. The 1000L makes the product a long: 1700000000 × 1000 would
                        // overflow an int.
                        if (data.getRemind_time() != 0) {
                            String time = DateUtils.millis2String(data.getRemind_time() * 1000L, DateUtils.HHmm.get());
                            mTime.setRightText(time);
                            String date = DateUtils.millis2String(data.getRemind_time() * 1000L, DateUtils.yyyyMMdd.get());
                            // The split expects three dash-separated parts from the yyyyMMdd
                            // pattern, passed to the calendar as year, month and day.
                            String[] split = date.split("-");
                            mDate.setCurrentDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                        }
                        // The rating is applied whether or not a reminder time exists.
                        mRating.setRating(data.getStar_grade());
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/get_call_remind_s 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tip_option_sub;
    }
}
