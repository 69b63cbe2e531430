/*
 * Lets the user add a new reminder or edit an existing one. The mode is chosen by the optional
 * "k_remind_id" argument. In edit mode the form is first filled from the home/task/get_remind
 * response. The user then picks a customer (add mode only), a date, a time, a star rating and a
 * remark. The done action checks these in a fixed order and posts them as JSON to add_remind or
 * edit_remind. Customer selection is passed in through MemCache under "k_select_customer", and a
 * successful save leaves "k_refresh_remindlist" set in MemCache before popping back.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.CalendarItem;
import com.pelbevan.crmcaller.base.widget.combind.DotSelectItem;
import com.pelbevan.crmcaller.base.widget.combind.RatingItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.base.widget.combind.SelectItem;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.entity.bean.RemindBean;
import com.pelbevan.crmcaller.entity.bean.RemindDataBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp$JsonParam;

@Page(name = "AddTipSubFragment", anim = CoreAnim.slide, params = {"k_remind_id"})
public class AddTipSubFragment extends BaseSubFragment {

    public static final String TAG = "AddTipSubFragment - ";
    // Request code used when opening SelectCustomerSubFragment; onFragmentResult only reads the
    // cached customer when this code comes back.
    private static final int REQ_CODE = 1;

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.di_customer)
    DotSelectItem mCustomer;
    @BindView(R.id.si_time)

    SelectItem mTime;
    @BindView(R.id.ci_date)
    CalendarItem mDate;
    @BindView(R.id.ri_rating)
    RatingItem mRating;
    @BindView(R.id.ri_remark)
    RemarkItem mRemark;

    private TimePickerView mTimePicker;

    // Reminder id from the arguments; null or empty means add mode, anything else means edit mode
    // for the title, the done action and the initial load.
    private String mId;

    // Customer chosen in the selection page; only postForm reads it and requires it, because edit
    // requests send no customer.
    private CustomBean mCurrentCustomer;

    // Date string last reported by the calendar item, split on dashes into year, month and day; it
    // stays null until a date is picked, which blocks submission.
    private String mCurrentDate;

    @Override
    protected void initArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or key leaves mId null, so the page opens in add mode.
            mId = bundle.getString("k_remind_id");
        }
        LogUtil.logi(TAG + "initArgs() mId = " + mId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_tip;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.cancel);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        if (StringUtils.isEmpty(mId)) {
            titleBar.setTitle("添加提醒");
        } else {
            titleBar.setTitle("编辑提醒");
        }
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The done action decides add versus edit by the same mId test used for the title.
        titleBar.setLeftClickListener(v -> popToBack())
                .addAction(new TitleBar.TextAction("完成") {
                    @Override
                    public void performAction(View view) {
                        if (StringUtils.isEmpty(mId)) {
                            postForm();
                        } else {
                            postEditForm();
                        }
                    }
                });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.titleBar.getLayoutParams();
        // Pushes the title bar below the status bar by the bar's measured height.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        this.titleBar.setLayoutParams(layoutParams);
        //创建时间选择器
        Calendar workTime = Calendar.getInstance();
        // The picker opens at 08:00 by default; confirming writes the time as HH:mm into mTime's
        // right text, which both submit methods later read back.
        Date mDefaultDate = DateUtils.string2Date("08:00", DateUtils.HHmm.get());
        workTime.setTime(mDefaultDate);
        mTimePicker = new TimePickerBuilder(getContext(), (date, v) -> mTime.setRightText(DateUtils.date2String(date, DateUtils.HHmm.get())))
                .setType(TimePickerType.TIME)
                .setTitleText("时间设置")
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#333333"))
                .isDialog(false)
                .setOutSideCancelable(false)
                .setDate(workTime)
                .build();

        // In edit mode the customer row is put in no-selection state and the form is then filled
        // asynchronously by postRemind.
        if (!StringUtils.isEmpty(mId)) {
            mCustomer.setNoSelection();
            postRemind();
        }
    }

    @Override
    protected void initListeners() {
        mTime.setOnClickListener(v -> {
            mTimePicker.show();
        });

        mCustomer.setOnClickListener(v -> openNewPageForResult(SelectCustomerSubFragment.class, REQ_CODE));

        // The date string is split on dashes into year, month and day integers; a string without
        // three numeric parts would throw here.
        mDate.setOnSelectionListener(currentDate -> {
            String[] s = currentDate.split("-");
            CalendarDay calendarDay = CalendarDay.from(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            // A past date is still stored in mCurrentDate and only raises a warning toast;
            // submission then rejects any combined time that is not after now.
            if (calendarDay.equals(CalendarDay.today()) || calendarDay.isAfter(CalendarDay.today())) {
                mCurrentDate = currentDate;
                if (StringUtils.isEmpty(mTime.getRightText())) {
                    ToastUtils.toast("请选择时间");
                }
            } else {
                mCurrentDate = currentDate;
                ToastUtils.toast("请选择今天及以上的日期");
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

        LogUtil.logi(TAG + "onFragmentResult() 被调用 requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Only a result code of 0 for REQ_CODE is handled; other codes leave the previous customer
        // in place.
        if (requestCode == REQ_CODE && resultCode == 0) {
            mCurrentCustomer = (CustomBean) MemCache.get("k_select_customer");
            LogUtil.logi(TAG + "onFragmentResult() MemCache.get(KeyConsts.K_SELECT_CUSTOMER) start mCurrentCustomer = " + mCurrentCustomer);
            if (mCurrentCustomer != null) {
                // Falls back to the phone text from Utils.getMobile, built with the customer's
                // show_status, when the customer has no name.
                if (!StringUtils.isEmpty(mCurrentCustomer.getCustom_name())) {
                    mCustomer.setLeftText(mCurrentCustomer.getCustom_name());
                } else {
                    mCustomer.setLeftText(Utils.getMobile(mCurrentCustomer.getMobile(), mCurrentCustomer.getShow_status()));
                }
                mCustomer.setRightText(Utils.getMobile(mCurrentCustomer.getMobile(), mCurrentCustomer.getShow_status()));
                mCustomer.setDot(mCurrentCustomer.getNumber_type());
            }
            // The cache entry is removed after reading so a later return from the selection page
            // cannot reuse a stale customer.
            MemCache.remove("k_select_customer");
            LogUtil.logi(TAG + "onFragmentResult() MemCache.get(KeyConsts.K_SELECT_CUSTOMER) end");
        }
    }

    // Validates in the order date, time, future time, rating, remark, and stops at the first
    // failure with a toast. It then posts the id with the new values to edit_remind.
    private void postEditForm() {
        Map<String, Object> arg = new HashMap<>();
        arg.put("id", mId);

        if (StringUtils.isEmpty(mCurrentDate)) {
            ToastUtils.toast("请选择提醒日期");
            return;
        }
        if (StringUtils.isEmpty(mTime.getRightText())) {
            ToastUtils.toast("请选择提醒时间");
            return;
        }
        // The date and HH:mm text are joined with a space and parsed with DateUtils' yyyyMMddHHmm
        // pattern, so both parts together must fit that pattern.
        long time = DateUtils.string2Millis(mCurrentDate + " " + mTime.getRightText(), DateUtils.yyyyMMddHHmm.get());
        // Equality with the current millisecond counts as too early, so the reminder must lie
        // strictly in the future.
        if (time <= System.currentTimeMillis()) {
            ToastUtils.toast("提醒时间不能小等于当前时间");
            return;
        }
        // The server takes seconds: integer division drops the milliseconds, e.g. 90,500 ms is
        // sent as "90".
        arg.put("remind_time", String.valueOf(time / 1000));

        // The rating is truncated toward zero, so 3.5 stars is sent as 3 and 0.5 stars becomes 0
        // and is rejected.
        int rating = (int) (mRating.getRating());
        if (rating > 0) {
            arg.put("star_grade", String.valueOf(rating));
        } else {
            ToastUtils.toast("请选择提醒等级");
            return;
        }

        if (StringUtils.isEmpty(mRemark.getRemark())) {
            ToastUtils.toast("请填写提醒内容");
            return;
        }
        arg.put("content", mRemark.getRemark());

        RxHttp$JsonParam factory = RxHttpUtils.getInstanceForLoading(mActivity, "home/task/edit_remind", "数据提交中");
        // Every validated entry from the map is copied into the JSON request body.
        for (Map.Entry<String, Object> entry : arg.entrySet()) {
            factory.add(entry.getKey(), entry.getValue());
        }
        factory.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
        })).as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    // The server message is shown whatever the code; only code 1 marks the
                    // reminder list for refresh and leaves the page.
                    ToastUtils.toast(data.getMsg());
                    RxHttpUtils.hideDialog();
                    if (data.getCode() == 1) {
                        MemCache.put("k_refresh_remindlist", true);
                        popToBack();
                    }
                }, throwable -> {
                    // On a network or parse error the loading dialog is hidden and a generic API
                    // error toast replaces the server message.
                    LogUtil.loge(TAG + "请求 home/task/edit_remind 发生异常" + " error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    // Same flow as postEditForm, but a selected customer is required first and its id is sent as
    // call_log_id to add_remind.
    private void postForm() {
        Map<String, Object> arg = new HashMap<>();

        if (mCurrentCustomer == null) {
            ToastUtils.toast("请选择客户");
            return;
        } else {
            // The customer's id is sent as a string, like every other value in this request.
            arg.put("call_log_id", String.valueOf(mCurrentCustomer.getId()));
        }

        if (StringUtils.isEmpty(mCurrentDate)) {
            ToastUtils.toast("请选择提醒日期");
            return;
        }
        if (StringUtils.isEmpty(mTime.getRightText())) {
            ToastUtils.toast("请选择时间");
            return;
        }
        long time = DateUtils.string2Millis(mCurrentDate + " " + mTime.getRightText(), DateUtils.yyyyMMddHHmm.get());
        if (time <= System.currentTimeMillis()) {
            // Uses a long toast here, unlike the edit path, for the same check.
            ToastUtils.toast("提醒时间不能小等于当前时间", Toast.LENGTH_LONG);
            return;
        }
        arg.put("remind_time", String.valueOf(time / 1000));

        int rating = (int) (mRating.getRating());
        if (rating > 0) {
            arg.put("star_grade", String.valueOf(rating));
        } else {
            ToastUtils.toast("请选择星级");
            return;
        }

        if (StringUtils.isEmpty(mRemark.getRemark())) {
            ToastUtils.toast("请填写提醒内容");
            return;
        }
        arg.put("content", mRemark.getRemark());

        RxHttp$JsonParam factory = RxHttpUtils.getInstanceForLoading(mActivity, "home/task/add_remind", "数据提交中");
        for (Map.Entry<String, Object> entry : arg.entrySet()) {
            factory.add(entry.getKey(), entry.getValue());
        }
        factory.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
        })).as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    ToastUtils.toast(data.getMsg());
                    RxHttpUtils.hideDialog();
                    if (data.getCode() == 1) {
                        MemCache.put("k_refresh_remindlist", true);
                        popToBack();
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/add_remind 发生异常" + " error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    // Fetches the reminder for mId and copies its customer, time, date, rating and content into
    // the widgets; the loading dialog is hidden on every outcome.
    private void postRemind() {
        ((RxHttp$JsonParam) RxHttpUtils.getInstanceForLoading(mActivity, "home/task/get_remind")
                .add("id", mId))
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<RemindDataBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    if (data.getCode() == 1) {
                        // The payload is nested, so the bean is read from the data field inside
                        // the response's data.
                        RemindBean bean = data.getData().getData();

                        mCustomer.setDot(bean.getNumber_type());
                        mCustomer.setLeftText(bean.getCustom_name());
                        mCustomer.setRightText(Utils.getMobile(bean.getMobile(), bean.getShow_status()));

                        // remind_time arrives in seconds; multiplying by the long literal keeps
                        // the product in long arithmetic before formatting it as HH:mm.
                        String strTime = DateUtils.millis2String(bean.getRemind_time() * 1000L, DateUtils.HHmm.get());
                        mTime.setRightText(strTime);

                        String date = DateUtils.millis2String(bean.getRemind_time() * 1000L, DateUtils.yyyyMMdd.get());
                        // The formatted date is split on dashes, so the yyyyMMdd pattern must
                        // yield three dash-separated numbers.
                        String[] s = date.split("-");
                        mDate.setCurrentDate(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));

                        mRating.setRating(bean.getStar_grade());
                        mRemark.setRemark(bean.getContent());
                    } else {
                        ToastUtils.toast(data.getMsg());
                    }
                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/get_remind 发生异常" + " error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any loading dialog still showing, so a request that is still running does not
        // leave it on screen after the view is gone.
        RxHttpUtils.hideDialog();
    }
}
