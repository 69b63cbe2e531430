/*
 * Runs the main tabbed screen and handles what happens around each phone or SIP call. onCreate
 * builds five fragments in a fixed order behind a tab bar, reads the SIP host and port from the
 * cached user, registers a SIP account with per-codec priorities, and asks for runtime
 * permissions. When a call ends, a sticky event with code 6 opens a bottom sheet where the user
 * records the outcome, which is posted to the server. Cached flags may then make the activity dial
 * call-forwarding codes and report the newest system call-log entry through postCallLogSet.
 * Fragment indices 0 and 3, the static mCallIdBean and CALLPHONE_ENTRANCE_FLAG, and flags kept in
 * SpCacheUtils and MemCache are the state these steps share.
 */
package com.pelbevan.crmcaller.windows.activity.base;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.CrmCallerApp;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.appupdate.manager.AppUpdateManager;
import com.pelbevan.crmcaller.appupdate.util.AppUpdateUtil;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.base.widget.NoScrollViewPager;
import com.pelbevan.crmcaller.base.widget.combind.TabBar;
import com.pelbevan.crmcaller.entity.bean.CallConfigBean;
import com.pelbevan.crmcaller.entity.bean.CallIdBean;
import com.pelbevan.crmcaller.entity.bean.CallLogListBean;
import com.pelbevan.crmcaller.entity.bean.DirectDialBean;
import com.pelbevan.crmcaller.entity.bean.MobileStatus;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.mine.MyFragment;
import com.pelbevan.crmcaller.mine.setting.AgreementFragment;
import com.pelbevan.crmcaller.support.CallAfterHandler;
import com.pelbevan.crmcaller.task.CompanyTaskFragment;
import com.pelbevan.crmcaller.task.TrafficTask;
import com.pelbevan.crmcaller.utils.CallPhoneEntranceFlag;
import com.pelbevan.crmcaller.utils.CardForwardUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.NotificationUtil;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.entity.spbean.KaBoPhoneMunBean;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.notification.NotificationUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home.base.HomeFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.base.OpenSeaFragment;
import com.pelbevan.crmcaller.windows.adapter.tag.FlowTagAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.gotev.sipservice.CodecPriority;
import net.gotev.sipservice.SipAccountData;
import net.gotev.sipservice.SipServiceCommand;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * Activity that owns the tab bar, the pager of fragments and the SIP registration, and reacts to
 * plain and sticky EventBus events delivered through BaseActivity.
 */
public class MainActivity extends BaseActivity {
    private final static String TAG = "MainActivity - ";
    /*呼叫电话入口标识*/
    public static int CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.HOME_PAGE1.getEntranceFlag();

    @BindView(R.id.tabs)
    TabBar mTabbar;
    @BindView(R.id.vp_container)
    NoScrollViewPager mViewPager;

    /**
     * Index order is fixed by initViewPage: 0 HomeFragment, 1 TrafficTask, 2 CompanyTaskFragment,
     * 3 OpenSeaFragment, 4 MyFragment. Casts elsewhere in this class rely on that order.
     */
    private List<BaseFragment> mBaseFragmentList = new ArrayList<>();

    /*数字状态对象*/
    MobileStatus status;
    /**
     * Static, so it is shared with code outside this class; receiveStickyEvent and postCallLogSet
     * read its mobile, number type, task id and call id, and the end-of-call branch is skipped
     * while it is null.
     */
    public static CallIdBean mCallIdBean;

    /*定义sip服务器信息*/
    private String HOST = "203.0.113.10";
    /**
     * Default SIP port; initData overwrites it and the host when the cached user has a parseable
     * sip_host, and register() reads both afterwards.
     */
    private long PORT = 15689;
    /**
     * Created in onCreate and cleared in onDestroy; receiveStickyEvent hands it the ended call so
     * it can query the card-dial status.
     */
    private CallAfterHandler callAfterHandler;
    /*管控规范弹窗*/
    private boolean isShowRulesDialog = false;
    /*动态权限申请相关定义*/
    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * Layout inflated by BaseActivity; it must contain the tabs and vp_container views bound
     * above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Returning true makes BaseActivity deliver events to receiveEvent and receiveStickyEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews runs first so that mTabbar and mViewPager are set up before anything else
        // touches them.
        initViews();
        // initData must run before register(), because register() copies HOST and PORT into the
        // SIP account.
        initData();
        register();
        callAfterHandler = new CallAfterHandler(this);//通话结束后查询卡拨状态
        // Runtime permissions are requested on every creation; the agreement check below only asks
        // about background pop-ups once the user has already accepted the rules.
        checkPermission();
        if (SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_accept_agreement",false)){
            //提示授予应用后台弹出权限
            NotificationUtil.getInstance().checkNotifySetting(MainActivity.this);
        }
        // Any download that results is started from the callback, so it is not tied to the steps
        // above.
        checkAppUpdate();
    }

    private void checkAppUpdate() {
        // The callback builds an AppUpdateManager from the returned version data and starts its
        // download at once; it returns null to satisfy the callback's return type.
        AppUpdateUtil.getAppVersionUpdate(MainActivity.this, appUpdateData -> {
            new AppUpdateManager.Builder(MainActivity.this)
                    .apkUrl(appUpdateData.getApkUrl())
                    .apkName(appUpdateData.getApkName())
                    .apkVersionCode(appUpdateData.getApkVersionCode())
                    .apkVersionName(appUpdateData.getApkVersionName())
                    .apkSize(appUpdateData.getApkSize())
                    .apkTime(appUpdateData.getApkTime())
                    .apkDescription(appUpdateData.getApkDescription())
                    .forcedUpgrade(appUpdateData.getForcedUpgrade())
                    .build()
                    .download();
            return null;
        });
    }

    /**
     * Reads the SIP endpoint from the cached user and tags crash reports with the user's mobile;
     * it does nothing if no user is cached.
     */
    private void initData(){
        try {
            final User currentUser = SpCacheUtils.getUserCache();
            LogUtil.loge(TAG + "initData() currentUser = " + currentUser);
            if (null==currentUser){
                return;
            }
            // sip_host is expected as "name:port", e.g. "name:5060" gives HOST "name" and PORT
            // 5060. A value without a colon or with a non-numeric port throws, and the catch below
            // keeps the earlier values.
            String[] strHost = currentUser.getSip_host().split(":");
            // HOST is assigned before the port is parsed, so a bad port leaves the new host paired
            // with the default PORT.
            HOST = strHost[0];/*SIP服务器*/
            PORT = Integer.valueOf(strHost[1]);/*SIP端口*/
            CrashReport.setUserId(currentUser.getMobile());
        }catch (Exception e){
            LogUtil.loge(TAG + "initData() 发生异常 e.message = " + e.getMessage() + ", e = " + e);
        }
    }

    /**
     * Runs on each return to the screen: it refreshes the open-sea list when another page has set
     * the MemCache flag, then offers the rules dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_OPENSEAN) = " + MemCache.hasKey("k_refresh_opensea"));
        // Index 3 is the OpenSeaFragment because of the add order in initViewPage.
        if (MemCache.hasKey("k_refresh_opensea")){
            ((OpenSeaFragment)(mBaseFragmentList.get(3))).refreshDate();
        }
        /*显示管控规范弹窗*/
        showRulesDialog();
    }

    /**
     * Releases the after-call handler and removes this activity from sipEvents, undoing the
     * register() done in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (null != callAfterHandler){
            callAfterHandler.onCleared();
            callAfterHandler = null;
        }
        CrmCallerApp.sipEvents.unregister(this);
        super.onDestroy();
    }

    /**
     * 显示管控规范弹窗
     */
    private void showRulesDialog() {
        // Runs on every onResume, but the flag below lets it act only once per activity instance.
        LogUtil.logi(TAG + "showRulesDialog() 被调用 isShowRulesDialog = " + isShowRulesDialog);
        if (isShowRulesDialog){
            return;
        }
        // The flag is set before the preference is read, so even when the rules were already
        // accepted the dialog is never considered again for this instance.
        isShowRulesDialog = true;
        boolean toggle = SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), "key_accept_agreement",false);
        LogUtil.logi(TAG + "showRulesDialog() toggle = " + toggle);
        if (!toggle) {
            // The dialog cannot be cancelled and does not auto-dismiss, so it stays up until the
            // user either checks the box and confirms or leaves the app.
            final MaterialDialog mRulesDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_service_agreement, false)
                    .title(R.string.text_rules)
                    .positiveText(R.string.resume)
                    .negativeText(R.string.cancel)
                    .cancelable(false)
                    .autoDismiss(false)
                    .onNegative((dialog, which) -> {
                        // Declining the rules closes the whole app through XUtil.
                        dialog.cancel();
                        XUtil.get().exitApp();
                    })
                    .onPositive((dialog, which) -> {
                        final View customView = dialog.getCustomView();
                        AppCompatCheckBox checkBox = customView.findViewById(R.id.option);
                        // Acceptance is stored only when the checkbox is ticked; otherwise a toast
                        // asks the user to tick it and the dialog stays open.
                        if (checkBox.isChecked()) {
                            SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), "key_accept_agreement",true);
                            //提示授予应用后台弹出权限
                            NotificationUtil.getInstance().checkNotifySetting(MainActivity.this);
                            dialog.cancel();
                        } else {
                            ToastUtils.toast(R.string.text_rules_check);
                        }
                    }).build();
            // The agreement text inside the custom view opens AgreementFragment; each lookup is
            // wrapped in Optional so a missing view skips the listener.
            Optional.ofNullable(mRulesDialog.getCustomView())
                    .ifPresent(customView -> Optional.ofNullable((TextView) customView.findViewById(R.id.tv_agreement))
                            .ifPresent(view -> view.setOnClickListener(view1 -> {
                                openNewPage(AgreementFragment.class);
                            })));
            // Showing is delayed 2000 ms, and it is skipped if the dialog is already visible or
            // the activity is finishing by then.
            mTabbar.postDelayed(() -> {
                LogUtil.logi(TAG + "mTabbar.postDelayed() start isFinishing() = " + isFinishing());
                if (!mRulesDialog.isShowing() && !isFinishing()) {
                    mRulesDialog.show();
                }
                LogUtil.logi(TAG + "mTabbar.postDelayed() end isFinishing() = " + isFinishing());
            }, 2000);
        }
    }

    private void initViews() {
        initTab();
        initViewPage();
    }

    /**
     * Builds all five pages in the order that fixes their indices, and keeps all of them alive,
     * since the offscreen limit of 5 exceeds the 4 neighbours any page can have.
     */
    private void initViewPage(){
        mBaseFragmentList.add(new HomeFragment());
        mBaseFragmentList.add(new TrafficTask());
        mBaseFragmentList.add(new CompanyTaskFragment());
        mBaseFragmentList.add(new OpenSeaFragment());
        mBaseFragmentList.add(new MyFragment());

        mViewPager.setAdapter(new FragmentAdapter<>(getSupportFragmentManager(), mBaseFragmentList));
        mViewPager.setOffscreenPageLimit(5);
    }

    private void initTab(){
        // Starts on tab 0, which matches the pager's first page.
        mTabbar.setTabPositon(0);
        mTabbar.setTabListener(position -> {
            // The cached user is read on each tap, so a changed user_type takes effect without
            // recreating the activity.
            final User currentUser = SpCacheUtils.getUserCache();
            int userType = currentUser.getUser_type();
            LogUtil.logi(TAG + "initTab() setTabListener 被调用 userType = " + userType + ", position = " + position);
            // User type 3 is refused tabs 1 and 2 with a toast, and the method returns before the
            // tab bar or pager moves, so the current page stays selected.
            if (userType == 3 && (position == 1 || position == 2)) {
                LogUtil.loge(TAG + "initTab() setTabListener 企业管理员无使用权限 userType = " + userType);
                ToastUtils.toast("企业管理员无使用权限");
                return;
            }
            mTabbar.setTabPositon(position);
            // false switches pages without the slide animation, matching the pager's no-scroll
            // widget.
            mViewPager.setCurrentItem(position, false);
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the exit-on-second-press helper instead of finishing the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ClickUtils.exitBy2Click();
        }
        // Returns true for every key code, so this activity consumes all key-down events, not only
        // Back.
        return true;
    }

    /**
     * 注册SIP账号
     */
    private void register() {
        // Builds a SIP account only when both the seat user and password are non-empty; with
        // either missing, no account is set but the event registration below still happens.
        final User currentUser = SpCacheUtils.getUserCache();
        LogUtil.logi(TAG + "register() 被调用 start currentUser = " + currentUser);
        if (!StringUtils.isEmpty(currentUser.getTelUser()) && !StringUtils.isEmpty(currentUser.getTelPwd())) {
            CrmCallerApp.mSipAccount = new SipAccountData();
            // Realm reuses HOST, and digest authentication is fixed. TCP is the inverse of the
            // SIP_UDP preference, which defaults to true, so UDP is used unless that setting is
            // turned off.
            CrmCallerApp.mSipAccount.setHost(HOST)
                    .setPort(PORT)
                    .setUsername(currentUser.getTelUser()/*企业坐席账号*/)
                    .setPassword(currentUser.getTelPwd()/*企业坐席密码*/)
                    .setRealm(HOST).setAuthenticationType("digest")
                    .setTcpTransport(!SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), Constants.SIP_UDP, true));
            SipServiceCommand.enableSipDebugLogging(SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), Constants.SIP_LOG, false));
            // Each CodecPriority pairs a codec string with the priority from the user's call
            // config, cast to short; with no call config the list stays empty.
            CallConfigBean mCallConfigBean = currentUser.getCall_config();
            ArrayList<CodecPriority> codecPriorities =  new ArrayList<>();
            if (null != mCallConfigBean) {
                codecPriorities.add(new CodecPriority("G729/8000/1",(short) mCallConfigBean.get_$G72980001179()));
                codecPriorities.add(new CodecPriority("G722/16000/1",(short) mCallConfigBean.get_$G722160001112()));
                codecPriorities.add(new CodecPriority("G7221/16000/1",(short) mCallConfigBean.get_$G7221160001156()));
                codecPriorities.add(new CodecPriority("G7221/32000/1",(short) mCallConfigBean.get_$G7221320001108()));
                codecPriorities.add(new CodecPriority("GSM/8000/1",(short) mCallConfigBean.get_$GSM8000190()));
                codecPriorities.add(new CodecPriority("PCMA/8000/1",(short) mCallConfigBean.get_$PCMA80001326()));
                codecPriorities.add(new CodecPriority("iLBC/8000/1",(short) mCallConfigBean.get_$ILBC8000197()));
                codecPriorities.add(new CodecPriority("opus/48000/2",(short) mCallConfigBean.get_$Opus48000287()));
                codecPriorities.add(new CodecPriority("PCMU/8000/1",(short) mCallConfigBean.get_$PCMU80001140()));
                codecPriorities.add(new CodecPriority("speex/8000/1",(short) mCallConfigBean.get_$Speex8000116()));
                codecPriorities.add(new CodecPriority("speex/32000/1",(short) mCallConfigBean.get_$Speex320001252()));
                codecPriorities.add(new CodecPriority("speex/16000/1",(short) mCallConfigBean.get_$Speex160001211()));
            }
            // A foreground-service notification is built only on Android O and later; older
            // versions pass null.
            Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationUtils.INSTANCE.generateServiceNotification(MainActivity.this) : null;
            SipServiceCommand.setAccountWithCodecs(this, CrmCallerApp.mSipAccount, notification, codecPriorities);
        }
        // Paired with the unregister in onDestroy so SIP events reach this activity while it
        // exists.
        CrmCallerApp.sipEvents.register(this);
        // The password is logged only as "******", or empty when it is empty.
        LogUtil.logi(TAG + "register() end currentUser.getTelUser() = " + currentUser.getTelUser() + ", currentUser.getTelPwd() = " + (StringUtils.isEmpty(currentUser.getTelPwd()) ? "" : "******"));
    }


    /**
     * 事件
     * @param event
     */
    @Override
    protected void receiveEvent(Event event) {
        // Handles non-sticky events: code 0 and code 1 both jump to the home tab without
        // animation, then ask HomeFragment to show clients or reminders respectively; other codes
        // are ignored.
        LogUtil.logi(TAG + "receiveEvent() 被调用 event = " + event + ", mViewPager.getCurrentItem()" + mViewPager.getCurrentItem());
        if (event.getCode() == 0) {
            mTabbar.setTabPositon(0);
            mViewPager.setCurrentItem(0, false);
            ((HomeFragment) (mBaseFragmentList.get(0))).setClient();
        }else if (event.getCode() == 1){
            mTabbar.setTabPositon(0);
            mViewPager.setCurrentItem(0, false);
            ((HomeFragment) (mBaseFragmentList.get(0))).setRemind();
        }
    }


    /**
     * 更新任务列表拨打结果
     *
     * @param numberStatus 呼叫失败原因
     * @param getMobile   mobile
     */
    private void postNumberStatusForError(int numberStatus, String getMobile) {
        // Reports a failed call: call_status is always 1 and missed_status is the index of the tag
        // the user picked in the status sheet.
        RxHttpUtils.postJson("home/task/update_number_status")
                .add("mobile", getMobile)
                .add("call_status", 1)
                .add("missed_status", numberStatus)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseResponseBean -> {
                    // HomeFragment at index 0 is refreshed only when the server returns the
                    // success code; other codes are dropped without a message.
                    if (baseResponseBean.getCode() != ResponseCode.SUCCESS.getCode()) {
                        return;
                    }
                    if (mBaseFragmentList != null){
                        if (null != mBaseFragmentList.get(0)){
                            ((HomeFragment) (mBaseFragmentList.get(0))).refreshData();
                        }
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/update_number_status 发生了异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Holds the current outcome sheet so a new call replaces it and click handlers can cancel it.
     */
    BottomSheetDialog mCallStatusBottomSheet;
    /**
     * 拨打结果展示
     * @param getMobile
     */
    private void showCallStatusSheet(final String getMobile) {
        LogUtil.logi(TAG + "showCallStatusSheet() 被调用 start getMobile = " + getMobile);
        // Cancels any sheet still open from an earlier call, so at most one sheet is shown at a
        // time.
        if (null != mCallStatusBottomSheet){
            LogUtil.logi(TAG + "showCallStatusSheet() 关闭 mCallStatusBottomSheet");
            mCallStatusBottomSheet.cancel();
            mCallStatusBottomSheet = null;
        }
        FlowTagAdapter tagAdapter = new FlowTagAdapter(this);
        mCallStatusBottomSheet = new BottomSheetDialog(this);
        // Not cancelable, so the user must pick a tag, Cancel or Call success to close it.
        mCallStatusBottomSheet.setCancelable(false);
        mCallStatusBottomSheet.setContentView(R.layout.dialog_bottom_call_status_layout);
        //底部标签列表布局
        Optional.ofNullable((FlowTagLayout) mCallStatusBottomSheet.findViewById(R.id.ftl_status))
                .ifPresent(view -> {
                    // Selecting a tag closes the sheet and posts the tag's position as the failure
                    // reason; e.g. the third entry of tags_call_status sends missed_status 2.
                    view.setOnTagSelectListener((parent, position, selectedList) -> {
                        LogUtil.logi(TAG + "showCallStatusSheet() setOnTagSelectListener 被调用 position = " + position + ", getMobile = " + getMobile);
                        mCallStatusBottomSheet.cancel();
                        postNumberStatusForError(position, getMobile);
                    });
                    view.setAdapter(tagAdapter);
                    view.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
                });

        // Tags come from the tags_call_status string array; their order defines the missed_status
        // values sent to the server.
        tagAdapter.addTags(ResUtils.getStringArray(R.array.tags_call_status));
        //取消
        Optional.ofNullable((TextView) mCallStatusBottomSheet.findViewById(R.id.tv_cancel))
                .ifPresent(view -> view.setOnClickListener(v -> {
                    // Cancel only closes the sheet and refreshes the home list, without reporting
                    // anything to the server.
                    Optional.ofNullable(mCallStatusBottomSheet).ifPresent(BottomSheetDialog::cancel);
                    if (mBaseFragmentList != null){
                        if (null != mBaseFragmentList.get(0)){
                            LogUtil.logi(TAG + "showCallStatusSheet() setOnClickListener 被调用 mBaseFragmentList.get(0) = " + mBaseFragmentList.get(0).getClass().getSimpleName());
                            ((HomeFragment) (mBaseFragmentList.get(0))).refreshData();
                        }
                    }
                }));
        //通话成功
        Optional.ofNullable((TextView) mCallStatusBottomSheet.findViewById(R.id.tv_call_success))
                .ifPresent(view -> view.setOnClickListener(v -> {
                    /* 跳转到添加跟进 */
                    LogUtil.logi(TAG + "showCallStatusSheet() setOnClickListener 被调用 跳转 EditClientSubFragment");
                    // Call success closes the sheet and opens the follow-up editor with the real
                    // mobile; status, number type and task id are -1 and call id is "-1".
                    Optional.ofNullable(mCallStatusBottomSheet).ifPresent(BottomSheetDialog::cancel);
                    Bundle bundle = new Bundle();
                    bundle.putString("k_customer_mobile", getMobile);
                    bundle.putInt("k_call_status", -1);
                    bundle.putInt("k_number_type", -1);
                    bundle.putInt("k_task_id", -1);
                    bundle.putString("k_call_id", "-1");
                    openNewPage(EditClientSubFragment.class, bundle);
                    //刷新通话记录
                    MemCache.put("k_refresh_calllist",true);
                }));
        // Shown immediately; the handlers above decide whether anything is reported.
        mCallStatusBottomSheet.show();
        LogUtil.logi(TAG + "showCallStatusSheet() end mCallStatusBottomSheet.isShowing() = " + mCallStatusBottomSheet.isShowing());
    }


    @Override
    protected void receiveStickyEvent(Event event) {
        // Runs three independent steps: the end-of-call sheet and card-dial check, dialing the
        // unbind code when the call-forward flag is set, and cancelling forwarding when the user
        // detail flags all equal 1. It then removes the sticky event.
        LogUtil.logi(TAG + "receiveStickyEvent() 被调用 start event = " + event + ", Constants.IS_CLEW: " + Constants.IS_CLEW);
        // Code 6 is acted on only when Constants.IS_CLEW is false and a call id bean exists; the
        // sheet additionally needs the call to have started from the HOME_PAGE1 entrance.
        if (event.getCode() == 6 && !Constants.IS_CLEW && null != mCallIdBean) {
            /* 通话结束 */
            if (CALLPHONE_ENTRANCE_FLAG == CallPhoneEntranceFlag.HOME_PAGE1.getEntranceFlag()) {
                /*是从首页进来的才进行刷新*/
                LogUtil.logi(TAG + "receiveStickyEvent() 是从首页进来的才进行刷新 mCallIdBean.mobile = " + mCallIdBean.mobile);
                showCallStatusSheet(mCallIdBean.mobile);
            }
            KaBoPhoneMunBean kaboPhoneNum = SpCacheUtils.getKaboPhoneNum();
            // Only a non-X card-dial number is passed to callAfterHandler, and nothing is passed
            // when no card-dial number is cached.
            if (kaboPhoneNum != null && !kaboPhoneNum.isXPhoneNum()) {//只查询普通卡拨的状态，回拨、直拨、点拨留给发起页面处理
                callAfterHandler.newCall(mCallIdBean);//查询卡拨状态，呼转时据此解除呼叫转移
            }
        }

        boolean toggle = SpCacheUtils.getCallForwardFlag();
        LogUtil.logi(TAG + "receiveStickyEvent() 执行后台的解绑动作 callForwardFlag = " + toggle);
        if (toggle) {
            // The flag is cleared before dialing, so a later sticky event does not dial the unbind
            // code again.
            SpCacheUtils.saveCallForwardFlag(false);
            // The unbind string depends on the local SIM card type and is URI-encoded so
            // characters such as # survive in the tel: URI.
            String encode = Uri.encode(CardForwardUtils.getInstance().getLocalPhoneCardType(this).getUnbundTxt());
            Uri uri1 = Uri.parse("tel:" + encode);
            Intent intent1 = new Intent(Intent.ACTION_CALL, uri1);
            startActivity(intent1);
        }

        final UserDetail mUserDetailBean = SpCacheUtils.getUserDetailCache();
        LogUtil.logi(TAG + "receiveStickyEvent() 解除呼叫转移 start userDetailCache = " + mUserDetailBean);
        // Forwarding is cancelled only when transfer, transfer setting and remove-transfer are all
        // 1. The last two are reset and saved first, so the next event skips this block.
        if (mUserDetailBean.getTransfer() == 1 && mUserDetailBean.getTransferSettig() == 1 && mUserDetailBean.getRemoveTransfer() == 1){
            mUserDetailBean.setTransferSettig(0);
            mUserDetailBean.setRemoveTransfer(0);

            SpCacheUtils.saveUserDetailCache(mUserDetailBean);

            LogUtil.logi(TAG + "receiveStickyEvent() SipService 解除呼叫转移");
            // The code string is dialed through ACTION_CALL, which places the call directly and
            // needs the CALL_PHONE permission requested in checkPermission.
            String encode = Uri.encode("##21#"); //将#号转换成URI可用编码
            Uri uri = Uri.parse("tel:" + encode); //拼接字符串转换成URI后，呼出电话
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            startActivity(intent);

            // Reads the call log right after starting the dial; this reports the newest entry
            // present at that moment.
            getContentCallLog();
        }
        LogUtil.logi(TAG + "receiveStickyEvent() 解除呼叫转移 end");

        // 将事件从粘性事件队列中删除
        EventBus.getDefault().removeStickyEvent(event);
        LogUtil.logi(TAG + "receiveStickyEvent() 被调用 end 移除粘性消息 event = " + event);
    }

    /**
     * 获取通话记录
     */
    private void getContentCallLog() {
        // Takes the newest call-log entry, marks the cached user detail with call type 2 when it
        // has a duration or 1 when it does not, and reports it through postCallLogSet when
        // transfer is 1.
        LogUtil.logi(TAG + "getContentCallLog() 被调用 获取通话记录 start CallLog.Calls.CONTENT_URI = " + CallLog.Calls.CONTENT_URI);
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
        // Sorting by date DESC makes the first row the newest entry; the loop body always returns,
        // so at most one row is handled.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, "date DESC");
        LogUtil.logi(TAG + "getContentCallLog() 开始遍历 cursor = " + cursor);
        /*只处理最近一条通话记录*/
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));/*呼入/呼出的号码*/
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            // The date is formatted to whole seconds and parsed back below, which drops the
            // milliseconds; e.g. 5500 ms becomes 5000 ms and so 5 seconds.
            String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));/*通话本地时间*/
            String todayTime = new SimpleDateFormat("HH:mm").format(new Date(date));
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));/*通话时长*/
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            String today = new SimpleDateFormat("dd").format(new Date());// 今天
            String yesterday = new SimpleDateFormat("dd").format(new Date(date));

            LogUtil.logi(TAG + "getContentCallLog() 遍历 name = " + name + ", number =  " + number + ", date = " + data + ", duration = " + duration);

            /*通话时间转化*/
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If parsing fails, the start time stays 0 and is still reported.
            Date today_date_api = null;
            int LengthTimestampTwo = 0;
            try {
                today_date_api = simpleDateFormat.parse(data);
                LengthTimestampTwo = getSecondTimestampTwo(today_date_api);/*通话开始时间*/
            } catch (ParseException e) {
                LogUtil.loge(TAG + "getContentCallLog() 发生了异常 e.message = " + e.getMessage() + ", error = " + e);
            }
            // Status 2 means the call has a duration and 1 means it has none; the same split is
            // cached as callType, which postCallLogSet reads.
            int status = 2;
            if (duration > 0) {
                LogUtil.logi(TAG + "getContentCallLog() SipService 有时长 duration:" + duration);
                final UserDetail mUserDetailBean = SpCacheUtils.getUserDetailCache();
                mUserDetailBean.setCallType(2);
                SpCacheUtils.saveUserDetailCache(mUserDetailBean);
            } else {
                LogUtil.logi(TAG + "getContentCallLog() SipService 无时长 duration:" + duration);
                final UserDetail mUserDetailBean = SpCacheUtils.getUserDetailCache();
                mUserDetailBean.setCallType(1);
                SpCacheUtils.saveUserDetailCache(mUserDetailBean);
                status = 1;
            }

            // The user detail is read again after the save above, and the server is told only when
            // transfer is 1; otherwise just the cached callType changes.
            if (SpCacheUtils.getUserDetailCache().getTransfer() == 1) {
                LogUtil.logi(TAG + "getContentCallLog() SipService 进入修改，刷新通话记录 call_status: " + status + ", duration: " + duration + ", secondTimestampTwo: " + LengthTimestampTwo);
                postCallLogSet(status + "", duration + "", LengthTimestampTwo + "");
            }

            // Closed here because the return below skips the close after the loop.
            cursor.close();
            LogUtil.logi("getContentCallLog() 关闭 cursor 成功");
            return;
        }
        // Reached only when the call log has no rows.
        cursor.close();
        LogUtil.logi(TAG + "getContentCallLog() 获取通话记录 end");
    }

    /**
     * 修改通话记录
     */
    public void postCallLogSet(final String call_status, final String call_duration, final String call_starttime) {
        // Sends status, duration and start seconds as strings; on server code 1 it sets the
        // call-list refresh flag and always resets the cached callType to 0.
        LogUtil.logi(TAG + "postCallLogSet() 被调用 SipService 修改通话记录 call_status = " + call_status + ", call_duration = " + call_duration + ", call_starttime = " + call_starttime);
        RxHttpUtils
                .postJson("home/task/setCallLog")
                .add("call_status", call_status)
                .add("call_duration", call_duration)
                .add("call_starttime", call_starttime)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CallLogListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseResponseBean -> {
                    if (baseResponseBean.getCode() == 1) {
                        /*刷新*/
                        final UserDetail mUserDetailBean = SpCacheUtils.getUserDetailCache();
                        LogUtil.logi(TAG + "postCallLogSet() SipService 修改后刷新通话记录 call_status: " + call_status + ", call_duration: " + call_duration + ", call_starttime: " + call_starttime);
                        //刷新通话记录
                        MemCache.put("k_refresh_calllist",true);
                        // Only a call with duration (callType 2) opens the follow-up editor,
                        // filled from the static mCallIdBean plus the reported status parsed back
                        // to an int.
                        if (mUserDetailBean.getCallType() == 2) { //0无，1，无时长，2，有时长
                            mUserDetailBean.setCallType(0);
                            SpCacheUtils.saveUserDetailCache(mUserDetailBean);
                            LogUtil.logi(TAG + "postCallLogSet() SipService 跳转客户页面");
                            Bundle bundle = new Bundle();
                            bundle.putString("k_customer_mobile", mCallIdBean.getMobile());//status 未赋值，取本次通话的号码
                            bundle.putInt("k_call_status", Integer.parseInt(call_status));//取上报的通话状态
                            bundle.putInt("k_number_type", mCallIdBean.getNumber_type());
                            bundle.putInt("k_task_id", mCallIdBean.getTask_id());
                            bundle.putString("k_call_id", mCallIdBean.getCall_id());
                            openNewPage(EditClientSubFragment.class, bundle);
                        }
                        // Reset again after the branch so a call without duration also leaves
                        // callType at 0.
                        mUserDetailBean.setCallType(0);
                        SpCacheUtils.saveUserDetailCache(mUserDetailBean);
                    } else {
                        // Any code other than 1 shows the server's message.
                        ToastUtils.toast(baseResponseBean.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/setCallLog 发生了异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * 将Date类型的时间转换成10位时间戳（秒）
     *
     * @param begin Date类型的时间
     * @return int 类型的10位时间戳
     */
    public static int getSecondTimestampTwo(Date begin) {
        // Converts by integer division of milliseconds by 1000; e.g. 1234567 ms gives "1234" and
        // so 1234. A null date gives 0, and a second count above Integer.MAX_VALUE makes parseInt
        // throw NumberFormatException.
        LogUtil.logi(TAG + "getSecondTimestampTwo() 被调用 date = " + begin);
        if (null == begin) {
            return 0;
        }
        String timestamp = String.valueOf(begin.getTime() / 1000);
        LogUtil.logi(TAG + "getSecondTimestampTwo() timestamp = " + timestamp);
        return Integer.parseInt(timestamp);
    }


    /**
     * 动态权限申请
     */
    private void checkPermission() {
        // Permissions requested together at startup. CALL_PHONE and READ_CALL_LOG are the ones the
        // dialing and call-log code in this class uses.
        String[] item = new String[]{
                Permission.RECEIVE_SMS,
                Permission.READ_CONTACTS,
                Permission.READ_EXTERNAL_STORAGE,
                Permission.RECORD_AUDIO,
                Permission.WRITE_CONTACTS,
                Permission.CALL_PHONE,
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.READ_SMS,
                Permission.READ_CONTACTS,
                Permission.READ_CALL_LOG,
        };
        LogUtil.logi(TAG + "checkPermission() 开始请求权限 item = " + Arrays.toString(item));
        // The rationale dialog may run before the system prompt, granted permissions are only
        // logged, and denied ones lead to the settings dialog.
        AndPermission.with(this)
                .runtime()
                .permission(item)
                .rationale(new RuntimeRationale())
                .onGranted(permissions -> {
                    /**所需权限被允许*/
                    LogUtil.logi(TAG + "checkPermission() onGranted() size = " + permissions.size() + " item = \n " + Arrays.toString(permissions.toArray()));
                })
                .onDenied(permissions -> {
                    /**点拒绝*/
                    LogUtil.logi(TAG + "checkPermission() onDenied() size = " + permissions.size() + " item = \n " + Arrays.toString(permissions.toArray()));
                    // The settings dialog appears only when at least one denied permission was
                    // refused with "don't ask again"; otherwise a denial is just logged.
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        /**点拒绝的同时还满足禁止询问复选框被勾上*/
                        showSettingDialog(this, permissions);
                    }
                }).start();
    }

    /**
     * 提示框
     *
     * @param context
     * @param permissions
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        // Lists the readable names of the refused permissions, one per line, and offers to open
        // the app's permission settings.
        LogUtil.logi(TAG + "showSettingDialog() size = " + permissions.size() + ", item = " + Arrays.toString(permissions.toArray()));
        final List<String> permissionNames = Permission.transformText(context, permissions);
        final String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        DialogLoader.getInstance().showConfirmDialog(
                context,
                getString(R.string.title_dialog),
                message,
                getString(R.string.setting),
                (dialog, which) -> {
                    LogUtil.logi(TAG + "showSettingDialog() 接受");
                    // Opens the system settings page for this app with request code
                    // REQUEST_CODE_SETTING.
                    AndPermission.with(this)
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
     * Rationale shown by AndPermission before asking again: it lists the needed permissions and
     * lets the user continue or cancel the request.
     */
    final
    class RuntimeRationale implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            LogUtil.logi(TAG + "showRationale() 被调用 permissions = " + Arrays.toString(permissions.toArray()));
            /**这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否开启权限*/
            List<String> permissionNames = Permission.transformText(context, permissions);
            String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));
            DialogLoader.getInstance().showConfirmDialog(
                    context,
                    getString(R.string.title_dialog),
                    message,
                    getString(R.string.resume),
                    (dialog, which) -> {
                        LogUtil.logi(TAG + "showRationale() 接受");
                        // execute() resumes the pending permission request; cancel() below aborts
                        // it, which makes AndPermission report the permissions as denied.
                        executor.execute();
                        dialog.dismiss();
                    },

                    getString(R.string.cancel),
                    (dialog, which) -> {
                        LogUtil.logi(TAG + "showRationale() 取消");
                        executor.cancel();
                        dialog.dismiss();
                    });
        }
    }
}
