/*
 * Registers a new user: it collects company name, phone, name, SMS code and invite code, requests
 * an SMS code with a resend countdown, and posts the registration. Clicks on the SMS button and
 * the register button reach startCountDown and register through the binding class. initViews must
 * build mCountDownHelper before startCountDown can run. mIsSendSmsCode is shared between
 * startCountDown and the countdown's onFinished callback, so only one SMS send happens per
 * countdown. A successful registration stores the returned token and user, logs in, and switches
 * to MainActivity.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.login.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.combind.CleanEditText;
import com.pelbevan.crmcaller.base.widget.combind.CustomEditText;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;
import com.pelbevan.crmcaller.entity.bean.LoginBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.support.UserService;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.CoreConfig;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

@Page(name = "注册界面")
public class RegisterFragment extends BaseFragment {

    public static final String TAG = "RegisterFragment - ";

    @BindView(R.id.et_company_name)
    CleanEditText et_company_name;
    @BindView(R.id.et_user_name)
    CleanEditText et_user_name;
    @BindView(R.id.et_verify_code)
    CustomEditText et_verify_code;
    @BindView(R.id.et_phone_number)
    CleanEditText et_phone_number;
    @BindView(R.id.rb_verify_code)
    RoundButton rb_verify_code;
    @BindView(R.id.et_invite_code)
    CleanEditText et_invite_code;
    @BindView(R.id.btn_register_user)
    ButtonView btn_register_user;

    private CountDownButtonHelper mCountDownHelper;
    /**
     * True from a send until the countdown finishes; while it is true, taps on rb_verify_code send
     * nothing.
     */
    private boolean mIsSendSmsCode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

     /**
     * 初始化标题
     */
    @Override
    protected TitleBar initTitle() {
        // 初始化标题栏
        TitleBar titleBar = super.initTitle();
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftTextColor(ContextCompat.getColor(getActivity(),R.color.color_333333));
        titleBar.setTitle(R.string.text_new_user);
        titleBar.setTitleColor(ContextCompat.getColor(getActivity(),R.color.color_333333));
        // Clears the default left icon so that only the back text shows.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Leaves this page without registering.
                popToBack();
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        // XUI的验证码倒计时帮助类
        mCountDownHelper = new CountDownButtonHelper(rb_verify_code, 120);
        mCountDownHelper.setOnCountDownListener(new CountDownButtonHelper.OnCountDownListener() {
            @Override
            public void onCountDown(int time) {
                LogUtil.logi(TAG+"initViews onCountDown() 倒计时 time = "+time);
                // Shows the remaining value on the button, e.g. with 37 left the text becomes
                // 已发送:(37).
                rb_verify_code.setText(String.format("已发送:(%d)", time));
            }

            @Override
            public void onFinished() {
                LogUtil.logi(TAG+"initViews onFinished() 倒计时");
                rb_verify_code.setTextColor(Color.parseColor("#333333"));
                rb_verify_code.setText("点击重试");
                // Reopens sending; until this point startCountDown ignores taps.
                mIsSendSmsCode = false;
            }
        });
    }

    @OnClick({R.id.rb_verify_code})
    public void startCountDown() {
        // The phone is only checked for emptiness here; no format check is done before it is sent.
        String phoneStr = et_phone_number.getEditableText().toString();
        LogUtil.logi(TAG+"startCountDown phone = "+phoneStr+", mIsSendSmsCode = "+mIsSendSmsCode);
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.toast("手机号不能为空");
            return;
        }

        // Guards against a second SMS request while a countdown is running.
        if (!mIsSendSmsCode) {
            RxHttpUtils.postJson("home/public/sms")
                    .add("mobile", phoneStr)
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(stringBaseResponseBean -> {
                                // Any code other than 1 counts as failure, but only a toast
                                // follows; the countdown started below keeps running.
                                if (stringBaseResponseBean.getCode() != 1) {
                                    ToastUtils.toast("获取验证失败,请重试");
                                }
                            },
                            throwable -> {
                                LogUtil.loge(TAG+"请求 home/public/sms 发生异常 error = " + throwable);
                                ToastUtils.toast(R.string.api_error);
                            });
            // 开始验证码倒计时
            LogUtil.logi(TAG+"startCountDown() 启动倒计时 start");
            // Starts as soon as the request is issued, without waiting for its result, so even a
            // failed send locks the button until onFinished.
            mCountDownHelper.start();
            LogUtil.logi(TAG+"startCountDown() 启动倒计时 end");
            rb_verify_code.setTextColor(Color.parseColor("#999999"));
            mIsSendSmsCode = true;
        }
    }

    @OnClick({R.id.btn_register_user})
    public void register() {
        // Fields are checked in order: company, phone, name, code, invite; the first empty one
        // shows a toast and returns before any request is made.
        String companyNameStr = et_company_name.getEditableText().toString();
        if (TextUtils.isEmpty(companyNameStr)) {
            ToastUtils.toast("公司名称不能为空");
            return;
        }

        String phoneStr = et_phone_number.getEditableText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.toast("手机号不能为空");
            return;
        }

        String userNameStr = et_user_name.getEditableText().toString();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastUtils.toast("姓名不能为空");
            return;
        }

        String verifyCodeStr = et_verify_code.getEditableText().toString();
        if (TextUtils.isEmpty(verifyCodeStr)) {
            ToastUtils.toast("验证码不能为空");
            return;
        }

        String inviteCodeStr = et_invite_code.getEditableText().toString();
        if (TextUtils.isEmpty(inviteCodeStr)) {
            ToastUtils.toast("邀请码不能为空");
            return;
        }

        // Sends the request with a loading dialog; both the success and the error callbacks call
        // hideDialog so the dialog closes either way.
        RxHttpUtils.getInstanceForLoading(mActivity,"user/public/register","注册中")
                .add("mobile",phoneStr)
                .add("company_name",companyNameStr)
                .add("user_nickname",userNameStr)
                .add("iphone_code",verifyCodeStr)
                .add("invite_code",inviteCodeStr)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<LoginBean>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe(stringBaseResponseBean -> {
                            RxHttpUtils.hideDialog();
                            // Code 1 is success; anything else shows the server's msg instead.
                            if (stringBaseResponseBean.getCode() == 1) {
                                Intent intent=new Intent();
                                // Broadcasts the exit action through the page framework's local
                                // broadcast manager, so pages listening for it can close before
                                // MainActivity opens.
                                intent.setAction("com.xuexiang.xpage.corepage.core.exit");
                                CoreConfig.getLocalBroadcastManager().sendBroadcast(intent);
                                // Relies on data, its token and its user being present whenever
                                // code is 1.
                                CacheUtils.setToken(stringBaseResponseBean.getData().getToken());
                                SpCacheUtils.saveUserCache(stringBaseResponseBean.getData().getUser());
                                // The token and user are cached first, then the login is recorded
                                // with the same user object.
                                UserService.INSTANCE.logIn(stringBaseResponseBean.getData().getUser(),getActivity());
                                popToBack();
                                // Closes this page, then opens MainActivity.
                                ActivityUtils.startActivity(MainActivity.class);
                            } else {
                                ToastUtils.toast(stringBaseResponseBean.getMsg());
                            }
                        },
                        throwable -> {
                            LogUtil.loge(TAG+"请求 user/public/register 发生了异常 error = " + throwable);
                            RxHttpUtils.hideDialog();
                            ToastUtils.toast(R.string.api_error);
                        });
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its listener no longer updates rb_verify_code once the view is
        // torn down.
        mCountDownHelper.cancel();
        super.onDestroyView();
    }
}
