/*
 * A settings screen for the caller app, shown as an XPage page, that turns taps on its rows into
 * page navigation, preference toggles, network requests and bottom-sheet dialogs. initWidget fills
 * each row's right-hand text from shared preferences and the cached user, and onViewClicked sends
 * every bound click through one switch on the view id. The SIP log and transport rows read and
 * write the same preference keys that initWidget reads, so what a row shows always matches what is
 * stored. Log upload chains two requests, the second one reporting the URL returned by the first,
 * while outbound traffic counters give a rough upload speed.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.CrmCallerApp;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.UrlsBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.support.UserService;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.log.fragment.ErrorLogFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;
import com.pelbevan.crmcaller.windows.test.TestFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.core.CoreConfig;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Page(name = "设置", anim = CoreAnim.none)
public class SettingFragment extends BaseSubFragment {
    /**
     * Prefix put before every log line from this class so its output can be filtered.
     */
    public static final String TAG = "SettingFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.tv_disclaimer)
    SuperTextView tvDisclaimer;
    @BindView(R.id.tv_about_us)
    SuperTextView tvAboutUs;
    @BindView(R.id.tv_feedback)
    SuperTextView tvFeedback;
    @BindView(R.id.tv_service_agreement)
    SuperTextView tvServiceAgreement;
    @BindView(R.id.tv_app_update)
    SuperTextView tvAppUpdate;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_online_service)
    SuperTextView tvOnlineService;
    @BindView(R.id.tv_error_log)
    SuperTextView tvErrorLog;
    @BindView(R.id.tv_sip_log)
    SuperTextView tvSipLog;
    /**
     * Row whose right text shows the SIP transport, "UDP" or "TCP", taken from the "key_is_udp"
     * preference.
     */
    @BindView(R.id.tv_udp_tcp)
    SuperTextView tvSIPTCP;
    @BindView(R.id.tv_verify_info)
    SuperTextView tvVerifyInfo;
    @BindView(R.id.tv_test)
    SuperTextView tv_test;
    @BindView(R.id.tv_test0)
    SuperTextView tv_test0; //呼叫转移
    @BindView(R.id.tv_set_personal_info)
    SuperTextView tvSetPersonalInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initWidget() {
        // Gives the title bar a text-only back button, with the drawable cleared, and colours that
        // match the page background.
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("设置");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // Pushes the title bar down by the status bar height. The cast expects the parent layout
        // to give MarginLayoutParams, and would throw a ClassCastException with any other layout
        // params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(lp);
        titleBar.setLeftClickListener(v -> popToBack());
        // "key_sip_log" defaults to off, so a fresh install shows "关" until the row is tapped.
        boolean toggle = SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_sip_log", false);
        if (toggle) {
            tvSipLog.setRightString("开");
        } else {
            tvSipLog.setRightString("关");
        }
        // A true value, which is also the default, is shown as "UDP" and false as "TCP". The tap
        // handler writes the same key, so both places must keep this mapping.
        boolean isTCP = SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_is_udp", true);
        if (isTCP) {
            tvSIPTCP.setRightString("UDP");
        } else {
            tvSIPTCP.setRightString("TCP");
        }
        int cardType = SpCacheUtils.getUserCache().getCard_type();
        // The row is made visible only for card type 1. For any other card type it keeps whatever
        // visibility the layout gives it.
        if (cardType == 1) {
            tv_test0.setVisibility(View.VISIBLE);
        }
        String localPhoneNum = SpCacheUtils.getLocalPhoneNum();
        // A phone number saved earlier by showTest0Dialog1 is shown on the row. When it is empty,
        // the row keeps its layout text.
        if (!TextUtils.isEmpty(localPhoneNum)) {
            tv_test0.setRightString(localPhoneNum);
        }
        LogUtil.logi(TAG + "initWidget() toggle = " + toggle + ", isTCP = " + isTCP + ", cardType = " + cardType + ", localPhoneNum = " + localPhoneNum);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected TitleBar initTitle() {
        // Returns null, so the title bar is set up in initWidget instead.
        return null;
    }


    /**
     * tv_upload_log has no bound field but is still listed here, so its clicks go to the same
     * handler.
     */
    @OnClick({R.id.tv_disclaimer, R.id.tv_about_us, R.id.tv_feedback, R.id.tv_test,
            R.id.tv_service_agreement, R.id.tv_app_update, R.id.btn_login, R.id.tv_online_service, R.id.tv_error_log,
            R.id.tv_sip_log, R.id.tv_udp_tcp, R.id.tv_verify_info, R.id.tv_upload_log, R.id.tv_test0, R.id.tv_set_personal_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_set_personal_info: {
                openNewPageSlide(PersonnalFragment.class);
                break;
            }
            case R.id.tv_verify_info: {
                // The "auth" preference defaults to 0, so a user with no stored value is treated
                // as not verified.
                int authRealName = SPUtils.getInt(SPUtils.getDefaultSharedPreferences(), "auth", 0);
                LogUtil.logi(TAG + "onViewClicked() authorize = " + authRealName);
                if (authRealName == 0) {
                    // 未认证，按用户类型进入认证页面
                    int type = SPUtils.getInt(SPUtils.getDefaultSharedPreferences(), "user_type", 4);
                    LogUtil.logi(TAG + "onViewClicked() type = " + type);
                    // A missing "user_type" defaults to 4, which opens the personal form. Any
                    // value other than 3 or 4 opens no page.
                    if (type == 4) {
                        openNewPageSlide(PersonalVerifyNewFragment.class);
                    } else if (type == 3) {
                        openNewPageSlide(CompanyVerifyNewFragment.class);
                    }
                } else {
                    LogUtil.logi(TAG + "onViewClicked() 您已通过验证");
                    ToastUtils.toast("您已通过验证");
                }
                break;
            }
            case R.id.tv_test0: {
                showTest0Dialog();
                break;
            }
            case R.id.tv_disclaimer:
                openNewPageSlide(DocumentFragment.class);
                break;
            case R.id.tv_about_us:
                openNewPageSlide(AboutUsFragment.class);
                break;
            case R.id.tv_feedback:
                openNewPageSlide(FeedbackFragment.class);
                break;
            case R.id.tv_test:
                openNewPageSlide(TestFragment.class);
                break;
            case R.id.tv_service_agreement:
                openNewPageSlide(AgreementFragment.class);
                break;
            case R.id.tv_app_update: {
                ActivityUtils.startActivity(CheckUpdateActivity.class);
                break;
            }
            case R.id.btn_login:
                showBottomSheetDialog();
                break;
            case R.id.tv_online_service: {
                openNewPageSlide(CustomServiceFragment.class);
                break;
            }
            case R.id.tv_error_log: {
                openNewPageSlide(ErrorLogFragment.class);
                break;
            }
            case R.id.tv_upload_log: {
                uploadLog();
                break;
            }
            case R.id.tv_sip_log: {
                // Flips the stored value and updates the label in the same step, so it matches
                // what initWidget would show the next time the page opens.
                boolean toggle = SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_sip_log", false);
                boolean target = !toggle;
                if (target) {
                    tvSipLog.setRightString("开");
                } else {
                    tvSipLog.setRightString("关");
                }
                SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "key_sip_log", target);
                break;
            }
            case R.id.tv_udp_tcp: {
                // Same mapping as initWidget: storing true shows "UDP". For example, a stored true
                // flips to false, the row shows "TCP" and false is written.
                boolean isTCP = SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_is_udp", true);
                boolean target = !isTCP;
                if (target) {
                    tvSIPTCP.setRightString("UDP");
                } else {
                    tvSIPTCP.setRightString("TCP");
                }
                SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "key_is_udp", target);
                break;
            }
        }
    }

    private void uploadLog() {
        LogUtil.logi(TAG + "updateLog() 被调用 start mActivity = " + mActivity.getClass().getSimpleName());
        // The loading dialog is tagged "upload". Each exit path below must hide it with the same
        // tag, including the missing-file return that comes straight after.
        RxHttpUtils.showLoading(mActivity, "上传中", "upload");
        File logFile = new File(LogUtil.getCacheDirPath(CrmCallerApp.getInstance()), "ykhlog");
        if (!logFile.exists()) {
            LogUtil.loge(TAG + "updateLog() 日志文件不存在");
            RxHttpUtils.hideDialog("upload");
            ToastUtils.toast("日志文件不存在");
            return;
        }
        LogUtil.logi("准备上传日志到后台 file.length = " + logFile.length());
        // Logging is switched off during the upload, and every path past this point turns it back
        // on, whether it succeeds, gets a non-1 code or fails.
        LogUtil.isCanLog = false;
        long timeStart = System.currentTimeMillis();
        // With a zero baseline and zero seconds, getNetSpeed returns the total transmitted byte
        // count, which later serves as the starting point for the speed figure.
        long before = getNetSpeed(0, 0);
        RxHttpUtils.postForm("home/public/upload")
                .addFile("image", logFile.getName(), logFile)
                .asParser(new JsonParser<BaseResponseBean<UrlsBean>>(new TypeToken<BaseResponseBean<UrlsBean>>() {
                }))
                .as(RxLife.asOnMain(getActivity()))
                .subscribe(bean -> {
                    // Code 1 means the file was stored. Its URL is then sent in a second request,
                    // and the dialog stays open until that request also finishes.
                    if (bean.getCode() == 1) {
                        // 上传成功，把上传的url传给服务器
                        long timeEnd = System.currentTimeMillis();
                        // Integer division drops partial seconds, so an upload that takes 2,900 ms
                        // counts as 2 s, and one under a second counts as 0.
                        long diffSecond = (timeEnd - timeStart) / 1000;
                        String sendApiAfater = getSendApiAfater(before, (int) diffSecond);
                        Map<String, String> map = new HashMap<>();
                        // "content" is added only when the server returned a non-empty URL, while
                        // "network_speed" is always sent.
                        if (!TextUtils.isEmpty(bean.getData().getUrl())) {
                            map.put("content", bean.getData().getUrl());
                        }
                        map.put("network_speed", "上传速率: " + sendApiAfater + ", 上传用时： ${" + diffSecond + "}s");
                        RxHttpUtils.postJson("home/task/addErrorLog")
                                .add(map)
                                .asParser(new JsonParser<BaseResponseBean<Object>>(new TypeToken<BaseResponseBean<Object>>() {
                                }))
                                .as(RxLife.asOnMain(getActivity()))
                                .subscribe(bean1 -> {
                                    LogUtil.isCanLog = true;
                                    RxHttpUtils.hideDialog("upload");
                                    if (bean1.getCode() == 1) {
                                        ToastUtils.toast("上传成功");
                                    } else {
                                        ToastUtils.toast(bean1.getMsg());
                                    }
                                }, error -> {
                                    LogUtil.isCanLog = true;
                                    LogUtil.loge(TAG + "请求 home/task/addErrorLog 发生异常 error.message = " + error.getMessage() + ", error = " + error);
                                    RxHttpUtils.hideDialog("upload");
                                    ToastUtils.toast(R.string.api_error);
                                });
                    } else {
                        // When the file upload itself is rejected, the server's message is shown
                        // and the second request is never made.
                        ToastUtils.toast(bean.getMsg());
                        LogUtil.isCanLog = true;
                        RxHttpUtils.hideDialog("upload");
                    }

                }, (error) -> {
                    LogUtil.loge(TAG + "请求 home/public/upload 发生异常 error.message = " + error.getMessage() + ", error = " + error);
                    LogUtil.isCanLog = true;
                    RxHttpUtils.hideDialog("upload");
                    ToastUtils.toast(R.string.api_error);
                });
    }

    private String getSendApiAfater(long sendBefore, int timeSecondsCount) {
        // Uses the bytes sent since the baseline divided by the elapsed seconds, then formats the
        // result once for the log line and again for the return value.
        long speed = getNetSpeed(sendBefore, timeSecondsCount);
        LogUtil.logi(TAG + "getSendApiAfater() sendBefore = " + sendBefore + ", timeSecondsCount = " + timeSecondsCount);
        LogUtil.logi(TAG + "getSendApiAfater() 当前网络情况 = " + convertInternetSpeed(speed));
        return convertInternetSpeed(speed);
    }

    /**
     * Subtracts the baseline from TrafficStats.getTotalTxBytes, the device-wide bytes sent since
     * boot, and divides by the seconds when they are positive. For example, a baseline of
     * 5,000,000, a current count of 5,300,000 and 3 s give 100,000 bytes per second. With 0 s, the
     * raw byte difference is returned.
     */
    private long getNetSpeed(long before, int after) {
        long size = (TrafficStats.getTotalTxBytes() - before);
        long speed = size;
        if (after > 0) {
            speed = size / after;
        }
        return speed;
    }

    /**
     * Values from 1 to 1023 are shown as bytes, and values whose whole-KiB count is 1 to 1023 as
     * KiB. Everything else is divided down to MiB, so 0 gives "0mb/s" and 2,000,000 gives 1953 KiB
     * and then "1mb/s".
     */
    private String convertInternetSpeed(long speed) {
        if (speed >= 1 && speed <= 1023) { //b/s (b)
            return speed + "b/s";
        } else {
            long kbSpeed = speed / 1024;
            if (kbSpeed >= 1 && kbSpeed <= 1023) {//kb/s (kb)
                return kbSpeed + "kb/s";
            } else {
                return (kbSpeed / 1024) + "mb/s";//mb/s (mb)
            }
        }
    }

    /**
     * First of three chained sheets. Its cancel button opens the phone-entry sheet before closing
     * itself.
     */
    private void showTest0Dialog() {
        LogUtil.logi(TAG + "showTest0Dialog() 被调用 start mActivity = " + mActivity);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.dialog_test1_layout);
        bottomSheet.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            showTest0Dialog1();
            bottomSheet.cancel();
        });
        bottomSheet.show();
        LogUtil.logi(TAG + "showTest0Dialog() 被调用 end bottomSheet.isShowing() = " + bottomSheet.isShowing());
    }

    /**
     * Second sheet in the chain. It takes the phone number that will be saved and dialled.
     */
    private void showTest0Dialog1() {
        LogUtil.logi(TAG + "showTest0Dialog1() 被调用 start mActivity = " + mActivity);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.dialog_test0_layout);
        bottomSheet.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            bottomSheet.cancel();
        });
        bottomSheet.findViewById(R.id.btn_logout).setOnClickListener(v -> {
            EditText mEtPhone = (EditText) bottomSheet.findViewById(R.id.mEtPhone);
            // Empty input shows an error and keeps the sheet open. Any non-empty input moves on to
            // the third sheet, even when its length is wrong and only the error toast is shown.
            if (mEtPhone.getText().toString().length() > 0) {
                // Only an input of exactly 11 characters is saved, shown on the row and dialled.
                // The length is the only check made.
                if (mEtPhone.getText().toString().length() == 11) {
                    String localPhone = mEtPhone.getText().toString();
                    SpCacheUtils.saveLocalPhoneNum(localPhone);
                    tv_test0.setRightString(localPhone);
                    // The string is URI-encoded before being put into the tel: URI, so the
                    // trailing '#' becomes %23 and is not read as a URI fragment.
                    String enCodePhone = Uri.encode("**21*" + mEtPhone.getText().toString() + "#");
                    LogUtil.logi(TAG + "showTest0Dialog1() 测试呼叫转移 localPhone = " + localPhone + ", encode = " + enCodePhone);
                    Intent dialerIntent = new Intent();
                    // ACTION_CALL dials right away rather than opening the dialer, and Android
                    // rejects it unless the app holds the phone-call permission.
                    dialerIntent.setAction(Intent.ACTION_CALL);
                    dialerIntent.setData(Uri.parse("tel:" + enCodePhone));
                    startActivity(dialerIntent);
                } else {
                    Toasty.error(requireActivity(), "请输入正确的手机号码").show();
                }
                showTest0Dialog2();
                bottomSheet.cancel();
            } else {
                Toasty.error(requireActivity(), "请输入手机号码").show();
            }
        });
        bottomSheet.show();
        LogUtil.logi(TAG + "showTest0Dialog1() 被调用 end bottomSheet.isShowing() = " + bottomSheet.isShowing());
    }

    /**
     * Last sheet in the chain. It only offers a cancel button.
     */
    private void showTest0Dialog2() {
        LogUtil.logi(TAG + "showTest0Dialog2() 被调用 start mActivity = " + mActivity);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.dialog_test2_layout);
        bottomSheet.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            bottomSheet.cancel();
        });
        bottomSheet.show();
        LogUtil.logi(TAG + "showTest0Dialog2() 被调用 end bottomSheet.isShowing() = " + bottomSheet.isShowing());
    }

    /**
     * Logout confirmation. Cancel only closes the sheet, and the logout button calls logout
     * without closing it.
     */
    private void showBottomSheetDialog() {
        LogUtil.logi(TAG + "showBottomSheetDialog() 被调用 start mActivity = " + mActivity);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.dialog_bottom_layout);
        bottomSheet.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            bottomSheet.cancel();
        });
        bottomSheet.findViewById(R.id.btn_logout).setOnClickListener(v -> {
            logout();
        });
        bottomSheet.show();
        LogUtil.logi(TAG + "showBottomSheetDialog() 被调用 end bottomSheet.isShowing() = " + bottomSheet.isShowing());
    }

    private void logout() {
        // The subscription is bound to this fragment's lifecycle through RxLife, and the callbacks
        // run on the main thread.
        RxHttpUtils.postJson("user/public/logout")
                .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // On success, the steps run in order: the exit broadcast is sent through
                    // XPage's local broadcast manager, the token is cleared, the user service is
                    // logged out, the login screen is started and the saved phone number is
                    // cleared. A non-1 code only shows the server's message.
                    if (bean.getCode() == 1) {
                        ToastUtils.toast(bean.getMsg());
                        Intent intent = new Intent();
                        intent.setAction("com.xuexiang.xpage.corepage.core.exit");
                        CoreConfig.getLocalBroadcastManager().sendBroadcast(intent);
                        CacheUtils.setToken("");
                        UserService.INSTANCE.logOut(getActivity());
                        ActivityUtils.startActivity(LoginActivity.class);
                        SpCacheUtils.saveLocalPhoneNum("");
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 user/public/logout 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
