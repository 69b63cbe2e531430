/*
 * Login screen that signs a user in with a phone number and a verification code, sent either by
 * SMS or by voice call. onCreate runs these steps in order: it requests runtime permissions, sets
 * up the views and the countdown helper, wires the throttled click streams, starts a one-shot
 * location fix and checks for an app update. The location callback fills mAddress and mAdcode, and
 * the login request later sends them, so a login made before a fix arrives sends the empty
 * defaults. A successful login stores the token and user, passes the user to UserService, opens
 * MainActivity and finishes this screen.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.appupdate.manager.AppUpdateManager;
import com.pelbevan.crmcaller.appupdate.util.AppUpdateUtil;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;
import com.pelbevan.crmcaller.entity.bean.LoginBean;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.support.UserService;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.fragment.RegisterFragment;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.utils.CountDownButtonHelper;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.xuexiang.xutil.tip.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own AMap location listener and receives the platform permission result for the
 * separate READ_PHONE_STATE request made in initPermission.
 */
public class LoginActivity extends BaseActivity implements AMapLocationListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private final String TAG = "LoginActivity - ";

    /**
     * Request code used when showSettingDialog opens the system permission settings page.
     */
    private static final int REQUEST_CODE_SETTING = 1;
    /**
     * Request code for the direct READ_PHONE_STATE request; onRequestPermissionsResult matches on
     * it to decide whether to show the settings dialog.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * The view fields below are assigned by LoginActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tv_register)
    AppCompatTextView mTVRegister;
    @BindView(R.id.et_verify_code)
    AppCompatEditText mETVerifyCode;
    @BindView(R.id.et_phone)
    AppCompatEditText mPhone;
    @BindView(R.id.rb_verify_code)
    RoundButton mRBVerifyCode;
    @BindView(R.id.riv_header)
    NiceImageView mHeader;
    @BindView(R.id.tv_get_voice_code)
    AppCompatTextView tvGetVoiceCode;
    @BindView(R.id.tv_username)
    AppCompatTextView tvUsername;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_verify_code)
    RelativeLayout rlVerifyCode;
    @BindView(R.id.btn_login)
    ButtonView btnLogin;

    /**
     * Created in initView, so onStartCountDown relies on initView having run before the first tap.
     */
    private CountDownButtonHelper mCountDownHelper;
    /**
     * True while a code countdown is running; it blocks a second SMS request until the countdown's
     * onFinished resets it.
     */
    private boolean mIsSendSmsCode = false;

    /**
     * Filled only by a successful location fix and sent with the login request; until then both
     * keep their empty initial values.
     */
    private String mAddress = "";
    private String mAdcode = "";
    /**
     * Created in doLocation and released in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPermission();
        initView();
        initOnclick();
        doLocation();
        checkAppUpdate();
    }

    /**
     * Asks AppUpdateUtil for version data; the callback copies every field of that data into an
     * AppUpdateManager and starts the download straight away. The block returns null because the
     * callback must return a value.
     */
    private void checkAppUpdate() {
        AppUpdateUtil.getAppVersionUpdate(this, appUpdateData -> {
            AppUpdateManager appUpdateManager = new AppUpdateManager.Builder(this)
                    .apkUrl(appUpdateData.getApkUrl())
                    .apkName(appUpdateData.getApkName())
                    .apkVersionCode(appUpdateData.getApkVersionCode())
                    .apkVersionName(appUpdateData.getApkVersionName())
                    .apkSize(appUpdateData.getApkSize())
                    .apkTime(appUpdateData.getApkTime())
                    .apkDescription(appUpdateData.getApkDescription())
                    .forcedUpgrade(appUpdateData.getForcedUpgrade())
                    .build();
            appUpdateManager.download();

            return null;
        });
    }

    /**
     * Sends an SMS code to the typed number. An empty field or no network stops with a toast. When
     * no countdown is running, it fires the request and starts the countdown at once, before the
     * reply arrives, then sets the flag so later taps do nothing until the countdown ends.
     */
    @OnClick(R.id.rb_verify_code)
    protected void onStartCountDown() {
        String num = mPhone.getEditableText().toString();
        LogUtil.logi(TAG + "onStartCountDown() 被调用 phone = " + num + ", mIsSendSmsCode = " + mIsSendSmsCode);

        if (TextUtils.isEmpty(num)) {
            ToastUtils.toast("手机号不能为空");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            LogUtil.loge(TAG + "onStartCountDown() 此时没网了");
            ToastUtils.toast("网络异常，请查看网络连接情况");
            return;
        }

        // 开始计时
        if (!mIsSendSmsCode) {
            // The reply is parsed as a response carrying a String payload; any code other than 1
            // shows a retry toast. The loading dialog is hidden on both the success and the error
            // path.
            RxHttpUtils.getInstanceForLoading(this, "home/public/sms")
                    .add("mobile", num)
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(baseResponseBean -> {
                        RxHttpUtils.hideDialog();
                        if (baseResponseBean.getCode() != 1) {
                            ToastUtils.toast("获取验证失败,请重试");
                        }
                    }, throwable -> {
                        LogUtil.loge(TAG + "请求 home/public/sms 发生了异常 error = " + throwable);
                        RxHttpUtils.hideDialog();
                        ToastUtils.toast(com.pelbevan.crmcaller.R.string.api_error);
                    });

            mCountDownHelper.start();
            // Greys the button text while counting; onFinished restores the darker colour.
            mRBVerifyCode.setTextColor(Color.parseColor("#999999"));
            mIsSendSmsCode = true;
        }
    }

    /**
     * Hides any loading dialog a pending request left open and cancels the countdown so its
     * listener stops updating the button. It then frees the location client before the base
     * teardown runs.
     */
    @Override
    protected void onDestroy() {
        RxHttpUtils.hideDialog();

        if (mCountDownHelper != null) {
            mCountDownHelper.cancel();
        }

        // 结束定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        super.onDestroy();
    }

    private void initView() {
        // Sets the status bar colour and underlines the register link with antialiased text.
        StatusBarUtils.translucent(this, ResUtils.getColor(R.color.colorAccent));
        mTVRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTVRegister.getPaint().setAntiAlias(true);//抗锯齿

        // Counts down from 120; for example, at 57 the button reads 已发送:(57).
        mCountDownHelper = new CountDownButtonHelper(mRBVerifyCode, 120);
        mCountDownHelper.setOnCountDownListener(new CountDownButtonHelper.OnCountDownListener() {
            @Override
            public void onCountDown(int i) {
                mRBVerifyCode.setText(String.format("已发送:(%d)", i));
            }

            @Override
            public void onFinished() {
                mRBVerifyCode.setTextColor(Color.parseColor("#333333"));
                mRBVerifyCode.setText("重获验证码");
                // Clearing the flag here is the only thing that lets onStartCountDown send another
                // code.
                mIsSendSmsCode = false;
            }
        });

        // With no cached user, the avatar and phone field stay as the layout defines them.
        final User user = SpCacheUtils.getUserCache();
        if (user != null) {
            Glide.with(this).load(user.getAvatar()).circleCrop().into(mHeader);
            mPhone.setText(user.getMobile());
        }
    }

    /**
     * Subscribes three click streams. Each lets through only the first click in any two-second
     * window, so a quick double tap sends a single request.
     */
    private void initOnclick() {
        // Login needs both the phone and the code to be non-empty, then posts them together with
        // the app version name and the location fields.
        RxView.clicks(btnLogin).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                String phone = mPhone.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toast(R.string.text_iphone_null);
                    return;
                }

                String code = mETVerifyCode.getEditableText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toast(R.string.text_verification_null);
                    return;
                }

                RxHttpUtils.getInstanceForHttpLoading(LoginActivity.this, "user/public/login")
                        .add("mobile", phone)
                        .add("iphone_code", code)
                        .add("version", AppUtils.getAppVersionName())
                        .add("address", mAddress)
                        .add("addr_code", mAdcode)
                        .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<LoginBean>>() {
                        }))
                        .as(RxLife.asOnMain(LoginActivity.this))
                        .subscribe(baseResponseBean -> {
                            // On code 1 the token and user are cached before UserService.logIn
                            // runs and before MainActivity opens; finish then removes the login
                            // screen from the back stack. Any other code shows the server's
                            // message.
                            if (baseResponseBean.getCode() == 1) {
                                CacheUtils.setToken(baseResponseBean.getData().getToken());
                                SpCacheUtils.saveUserCache(baseResponseBean.getData().getUser());

                                //登录成功执行
                                UserService.INSTANCE.logIn(baseResponseBean.getData().getUser(), LoginActivity.this);

                                ActivityUtils.startActivity(MainActivity.class);
                                finish();
                            } else {
                                ToastUtils.toast(baseResponseBean.getMsg());
                            }
                            // Runs after either branch, so the dialog closes whether or not the
                            // login succeeded.
                            RxHttpUtils.hideDialog();
                        }, throwable -> {
                            LogUtil.loge(TAG + "请求 user/public/login 发生了异常 error = " + throwable);
                            RxHttpUtils.hideDialog();
                            ToastUtils.toast(R.string.api_error);
                        });
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.loge(TAG + throwable.toString());
            }

            @Override
            public void onComplete() {

            }
        });

        // The register link opens RegisterFragment through openNewPage, with the same two-second
        // throttle.
        RxView.clicks(mTVRegister).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                openNewPage(RegisterFragment.class);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.loge(TAG + throwable.toString());
            }

            @Override
            public void onComplete() {

            }
        });

        // The voice-code request has no countdown and no flag; only the two-second throttle limits
        // repeats. It reads getText with a null check instead of getEditableText.
        RxView.clicks(tvGetVoiceCode).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                String num = mPhone.getText() != null ? mPhone.getText().toString() : "";
                if (TextUtils.isEmpty(num)) {
                    ToastUtils.toast("请输入手机号");
                    return;
                }

                RxHttpUtils.getInstanceForHttpLoading(LoginActivity.this, "home/public/sendVerify")
                        .add("mobile", num)
                        .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PersonnelListBean.ListBean>>() {
                        }))
                        .as(RxLife.asOnMain(LoginActivity.this))
                        .subscribe(baseResponseBean -> {
                            // Both outcomes show the server message; only the failure path also
                            // logs it.
                            if (baseResponseBean.getCode() == 1) {
                                ToastUtils.toast(baseResponseBean.getMsg());
                            } else {
                                ToastUtils.toast(baseResponseBean.getMsg());
                                LogUtil.loge(TAG + baseResponseBean.getMsg());
                            }
                            RxHttpUtils.hideDialog();
                        }, throwable -> {
                            LogUtil.loge(TAG + "请求 home/public/sendVerify 发生了异常 error = " + throwable);
                            RxHttpUtils.hideDialog();
                            ToastUtils.toast(R.string.api_error);
                        });
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.loge(TAG + throwable.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Used once permissions are denied for good. The readable permission names go into the
     * message, one per line. Confirming opens the system settings page with REQUEST_CODE_SETTING,
     * and cancelling only closes the dialog.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        LogUtil.logi(TAG + "showSettingDialog() size = " + permissions.size() + ", item = " + Arrays.toString(permissions.toArray()));

        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        DialogLoader.getInstance().showConfirmDialog(
                context,
                getString(R.string.title_dialog),
                message,
                getString(R.string.setting),
                (dialog, which) -> {
                    LogUtil.logi(TAG + "showSettingDialog() 接受");
                    AndPermission.with(LoginActivity.this)
                            .runtime()
                            .setting()
                            .start(REQUEST_CODE_SETTING);

                    dialog.dismiss();
                },
                getString(R.string.cancel),
                (dialog, which) -> {
                    LogUtil.logi(TAG + "showSettingDialog() 取消");
                    dialog.dismiss();
                });
    }

    /**
     * Rationale handed to AndPermission. It explains the listed permissions, then continues the
     * request through executor.execute or drops it through executor.cancel; both buttons also
     * dismiss the dialog.
     */
    final class RuntimeRationale implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            LogUtil.logi(TAG + "RuntimeRationale showRationale() size = " + permissions.size() + ", item = " + Arrays.toString(permissions.toArray()));

            List<String> permissionNames = Permission.transformText(context, permissions);
            String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));

            DialogLoader.getInstance().showConfirmDialog(
                    context,
                    getString(R.string.title_dialog),
                    message,
                    getString(R.string.resume),
                    (dialog, which) -> {
                        LogUtil.logi(TAG + "RuntimeRationale 接受");
                        executor.execute();
                        dialog.dismiss();
                    },
                    getString(R.string.cancel),
                    (dialog, which) -> {
                        LogUtil.logi(TAG + "RuntimeRationale 取消");
                        executor.cancel();
                        dialog.dismiss();
                    });
        }
    }

    // 接收定位返回结果
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.logi(TAG + "onLocationChanged() 被调用 aMapLocation = " + aMapLocation);
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                mAddress = aMapLocation.getAddress();
                mAdcode = aMapLocation.getAdCode();
                LogUtil.logi(TAG + "定位地址：" + aMapLocation.getAddress() + ":" + aMapLocation.getAdCode());
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                LogUtil.loge(TAG + "AmapErrorlocation Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    // 定位
    private void doLocation() {
        LogUtil.logi(TAG + "doLocation() 被调用 start mLocationOption = " + mLocationOption);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //单次定位
        mLocationOption.setOnceLocation(true);

        mLocationOption.setOnceLocationLatest(true);

        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();

        LogUtil.logi(TAG + "doLocation() 被调用 end mLocationOption = " + mLocationOption);
    }

    /**
     * Requests the listed permissions through AndPermission, then separately asks the platform for
     * READ_PHONE_STATE when it is not yet granted. The result of that second request comes back in
     * onRequestPermissionsResult.
     */
    private void initPermission() {
        checkSMSPermission(Permission.RECEIVE_SMS,
                Permission.READ_CONTACTS,
                Permission.READ_EXTERNAL_STORAGE,
                Permission.RECORD_AUDIO,
                Permission.WRITE_CONTACTS,
                Permission.CALL_PHONE,
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.READ_PHONE_STATE,
                Permission.READ_SMS,
                Permission.READ_CONTACTS,
                Permission.READ_CALL_LOG);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //申请READ_PHONE_STATE这个危险权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * 查询短息权限
     */
    private void checkSMSPermission(String... permissions) {
        LogUtil.logi(TAG + "checkSMSPermission() 开始请求权限 length = " + permissions.length + " item = \n " + Arrays.toString(permissions));

        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(permissionList -> {
                    LogUtil.logi(TAG + "checkSMSPermission() onGranted() size = " + permissionList.size() + " item = \n " + Arrays.toString(permissionList.toArray()));
                })
                .onDenied(permissionList -> {
                    LogUtil.logi(TAG + "checkSMSPermission() onDenied() size = " + permissionList.size() + " item = \n " + Arrays.toString(permissionList.toArray()));

                    if (AndPermission.hasAlwaysDeniedPermission(this, permissionList)) {
                        // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权
                        if (mHeader != null)
                            mHeader.post(() -> showSettingDialog(LoginActivity.this, permissionList));
                    }
                })
                .start();
    }

    /**
     * 要权动态授权获取的返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogUtil.logi(TAG + "onRequestPermissionsResult() requestCode = " + requestCode + " item = \n " + Arrays.toString(permissions) + " \n grantResults = " + Arrays.toString(grantResults));
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //如果用户取消权限的申请
                List<String> permissions1 = new ArrayList<>();
                permissions1.add(Permission.READ_PHONE_STATE);

                showSettingDialog(LoginActivity.this, permissions1);
            }
        }
    }
}
