/*
 * Dialog fragment that asks for a mobile number and an SMS verification code. The code button
 * needs a non-empty number; it starts a 60-second countdown that blocks the button and posts the
 * number to the SMS endpoint, showing a toast on failure. Submit checks both fields, saves them
 * for the getters, posts a sticky ModifyPhoneNumberEven that carries only the number, and
 * dismisses. The code reaches callers only through getCode.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.ebbean.ModifyPhoneNumberEven;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ModifyMobilePhoneDialog extends DialogFragment {

    public static final String TAG = "ModifyMobilePhoneDialog - ";
    private Button btn_code;
    /**
     * Both fields stay "" until submit passes its two empty checks, so the getters return ""
     * before that.
     */
    private String code = "";
    private String mobile = "";

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the default view lets the AlertDialog built in onCreateDialog supply all
        // content.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ModifyMobilePhoneDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_modify_mobile_phone, null);
        builder.setView(view);
        EditText et_mobile = view.findViewById(R.id.et_mobile);
        EditText et_id_num = view.findViewById(R.id.et_code);
        btn_code = view.findViewById(R.id.btn_code);
        Button cancel = view.findViewById(R.id.cancel);
        Button submit = view.findViewById(R.id.submit);
        // 60000 ms with 1000 ms ticks. One timer exists per created dialog, and every code-button
        // click reuses it.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000L, 1000L);
        // Cancel dismisses without changing code or mobile and without posting an event.
        cancel.setOnClickListener(v -> dismiss());

        submit.setOnClickListener(v -> {
            if (StringUtils.isEmpty(et_mobile.getText().toString())) {
                ToastUtils.toast("手机号不能为空");
                return;
            }

            if (StringUtils.isEmpty(et_id_num.getText().toString())) {
                ToastUtils.toast("验证码不能为空");
                return;
            }

            code = et_id_num.getText().toString();
            mobile = et_mobile.getText().toString();
            // Posted sticky so a subscriber that registers later still receives it; the
            // verification code is not put in the event.
            ModifyPhoneNumberEven message = new ModifyPhoneNumberEven();
            message.setPhoneNumber(mobile);
            // 发送事件
            EventBus.getDefault().postSticky(message);
            dismiss();
        });

        btn_code.setOnClickListener(v -> {
            if (StringUtils.isEmpty(et_mobile.getText().toString())) {
                ToastUtils.toast("手机号不能为空");
                return;
            }

            LogUtil.logi(TAG + "启动计时器 myCountDownTimer = " + myCountDownTimer);
            // The countdown starts before the request, so it runs even when the request fails; the
            // button is made unclickable once onTick runs.
            myCountDownTimer.start();

            // The result is delivered on the main thread and tied to this fragment's lifecycle
            // through RxLife.
            RxHttpUtils.postJson("home/public/sms")
                    .add("mobile", et_mobile.getText().toString())
                    .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        // Only code 1 counts as success, and success shows nothing.
                        if (bean.getCode() != 1) {
                            ToastUtils.toast("获取验证失败,请重试");
                        }
                    }, error -> {
                        LogUtil.loge(TAG + "请求 home/public/sms 发生异常 error = " + error);
                        ToastUtils.toast(R.string.api_error);
                    });
        });

        return builder.create();
    }

    /**
     * Inner class, so it updates the enclosing fragment's btn_code directly.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            LogUtil.logi(TAG + "MyCountDownTimer onTick() 被调用 l = " + l);
            btn_code.setClickable(false);
            // Integer division truncates the remaining time, for example 59400 ms shows "59秒".
            btn_code.setText((l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            LogUtil.logi(TAG + "MyCountDownTimer onFinish() 被调用");
            // Runs after the full 60 seconds and makes the button clickable again for a new
            // request.
            btn_code.setText("重新获取");
            btn_code.setClickable(true);
        }
    }

}
