/*
 * Sets up the application process at startup and holds the process-wide state of the SIP calling
 * client. onCreate stores the application context, then starts logging, HTTP, UI, crash reporting,
 * the recording upload service and push, in a fixed order. A static BroadcastEventReceiver,
 * sipEvents, turns SIP stack callbacks into writes to the public static account and call-id
 * fields. It also posts numbered Event objects on the default EventBus for other screens to read.
 * The static vibrator helpers depend on attachBaseContext having stored the Vibrator first.
 */
package com.pelbevan.crmcaller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.base.refreshheader.BallPulseFooter;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.utils.MyActivityLifecycleCallback;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.crash.CrashHandler;
import com.pelbevan.crmcaller.utils.log.http.HttpLoggingInterceptor;
import com.pelbevan.crmcaller.utils.sdkinit.XBasicLibInit;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.fragment.IncomeFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.tool.UploadService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.xuexiang.xui.XUI;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.concurrent.TimeUnit;

import net.gotev.sipservice.BroadcastEventReceiver;
import net.gotev.sipservice.SipAccountData;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import rxhttp.wrapper.param.RxHttp;

/**
 * The static block runs when the class loads, before any SmartRefreshLayout is inflated. Layouts
 * that set no footer of their own get a BallPulseFooter in Translate style.
 */
public class CrmCallerApp extends Application {

    //下拉刷新控件 设置默认加载底部
    static {
        //setDefaultRefreshFooterCreator   设置默认刷新底部创建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Translate));
    }

    /**
     * Kept so onTerminate can unregister the same callback instance that onCreate registered.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the startup code. The Vibrator is also looked up here and kept in a static
        // field. Until this runs, the vibrator helpers only log a null vibrator and return.
        MultiDex.install(this);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * 应用创建时初始化各组件
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored first because initBugly later passes this static field
        // to CrashReport. LogUtil.init comes early so the later steps that log through LogUtil,
        // startUploadService and initBugly, already reach XLog.
        instance = getApplicationContext();
        //声明Application的生命周期监听
        activityLifecycleCallbacks = new MyActivityLifecycleCallback();
        //注册Application的生命周期监听
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // 初始化 Log 日志 打印输出到文件的功能
        LogUtil.init(this, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
        //初始化RxHttp
        initRxHttp();
        //初始化UI
        initUI();
        //初始化sdk
        XBasicLibInit.init(this);
        //崩溃日志收集
        CrashHandler.getInstance().init(this, true);
        //Bugly 日志收集
        initBugly();
        //开启网络中断录音实时上传
        startUploadService();
        //初始化极光推送
        initJPush();
    }

    //初始化UI
    private void initUI() {
        //XUI整体颜色的控制、字体切换等
        XUI.init(this);   //尽量在Application创建的时候进行初始化

    }

    /**
     * RxHttp初始化
     */
    private void initRxHttp() {
        // Connects and writes time out after 20 seconds, and reads after 10.
        // HttpLoggingInterceptor is added with addInterceptor, so it runs as an application-level
        // interceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)//设置连接超时
                .readTimeout(10, TimeUnit.SECONDS)   //设置读取超时
                .writeTimeout(20, TimeUnit.SECONDS) //设置写入超时
                .addInterceptor(new HttpLoggingInterceptor())
                .build();
        // RxHttp uses this client, with its debug output switched by the build's DEBUG flag.
        RxHttp.init(okHttpClient, BuildConfig.DEBUG);
    }

    //初始化极光推送
    private void initJPush() {
        //调用极光sdk提供的方法，设置调试模式，传入true，表示开启
        JPushInterface.setDebugMode(true);
        //调用极光sdk提供的方法，初始化相关参数
        JPushInterface.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (activityLifecycleCallbacks != null) {
            //注销Application的生命周期监听
            unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            // Cleared after unregistering so a repeated onTerminate skips the unregister.
            activityLifecycleCallbacks = null;
        }
    }

    /**
     * 日志前缀
     */
    private static final String TAG = "CrmCallerApp - ";

    /**
     * 全局上下文
     */
    private static Context instance = null;

    /**
     * Returns the application context saved in onCreate; null before onCreate has run.
     */
    public static Context getInstance() {
        return instance;
    }



    private static Vibrator    mVibrator = null;  //  震动器

    /**
     * 振动器的震动模式数组：偶数位(从0开始)为等待的时间，奇数位为震动的时间
     */
    private static final long[] VIBRATOR_PATTERN = {0, 100};
    /**
     * Traced: VIBRATOR_PATTERN {0, 100} vibrates for 100 ms at once. VIBRATOR_PATTERN2 waits 0,
     * vibrates 1000, waits 500, then vibrates 1000. With repeat index 2, later cycles replay only
     * from index 2 (a 500 ms pause, then a 1000 ms buzz) until cancel is called.
     */
    private static final long[] VIBRATOR_PATTERN2 = {0, 1000, 500, 1000};


    /**
     * 启动震动（震动一次）
     */
    public static void startVibrator() {
        LogUtil.logi(TAG + "startVibrator() 被调用 mVibrator = " + mVibrator);
        if (null != mVibrator) {
            // 第一个参数为震动模式数组；第二个参数repeat为从数组的第几个下标开始重复，-1 表示不重复
            mVibrator.vibrate(VIBRATOR_PATTERN, -1);
        }
    }

    /**
     * 启动震动（从下标2开始循环震动，直到 stopVibrator 被调用）
     */
    public static void startVibrator2() {
        LogUtil.logi(TAG + "startVibrator2() 被调用 mVibrator = " + mVibrator);
        // This loop ends only when stopVibrator calls cancel. onIncomingCall starts it, so
        // stopping it is left to whoever calls stopVibrator.
        if (null != mVibrator) {
            // 第一个参数为震动模式数组；第二个参数repeat为从数组的第几个下标开始重复
            mVibrator.vibrate(VIBRATOR_PATTERN2, 2);
        }
    }

    /**
     * 停止震动
     */
    public static void stopVibrator() {
        LogUtil.logi(TAG + "stopVibrator() 被调用 mVibrator = " + mVibrator);
        if (null != mVibrator) {
            mVibrator.cancel();
        }
    }



    /**
     * 开始上传网络中断前的录音
     */
    private void startUploadService() {
        LogUtil.logi(TAG + "startUploadService() 被调用 开始上传网络中断前的录音 start");
        try {
            Intent mIntent = new Intent(this, UploadService.class);
            // From API 26 (O), a service started while the app may be in the background goes
            // through startForegroundService; older versions use plain startService. Any exception
            // is logged and swallowed, so push initialization still runs afterwards.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(mIntent);
            } else {
                startService(mIntent);
            }
        } catch (Exception e) {
            LogUtil.logi(TAG + "startUploadService() 被调用 开始上传网络中断前的录音 发生异常 e.message = " + e.getMessage() + ", e = " + e);
        }
        LogUtil.logi(TAG + "startUploadService() 被调用 开始上传网络中断前的录音 end");
    }


    public static SipAccountData mSipAccount = null;
    /**
     * 注册成功后，服务器保存下来的本Sip账户id
     */
    public static String mAccountId          = null;

    /**
     * 呼入电话的账户id
     */
    public static String mIncomeAcountId     = null;

    /**
     * 当前外呼的Call id
     */
    public static int mCurrentCallId = -1;

    /**
     * 呼入的Call id
     */
    public static int mIncomeCallId = -1;

    /**
     * 呼入电话的号码
     */
    public static String mIncomePhone;

    /**
     * 外呼电话是否需要在结束时重置 mCurrentCallId
     */
    public static boolean isCallEndFlag = false;

    //呼入电话是否需要在结束时重置 mIncomeCallId
    public static boolean isIncomeEndFlag = false;

    /**
     * 是否是自己挂断的
     */
    public static boolean isSelfHundup = false;

    /**
     * Sip 事件广播接收器
     */
    public static BroadcastEventReceiver sipEvents = new BroadcastEventReceiver() {
        // One flag for the whole receiver, not one per call. It is set when a call reaches
        // CONFIRMED and cleared on disconnect, and tells the DISCONNECTED branch whether the call
        // had been connected.
        private boolean isCommenction = false;

        @Override
        public void onRegistration(String accountID, pjsip_status_code registrationStateCode) {
            LogUtil.logi(TAG + "onRegistration() 被回调 accountID = " + accountID + ", pjsip_status_code.swigName = "
                    + registrationStateCode + ", mAccountId = " + mAccountId);
            // The status code can be null, so swigValue is read only after a null check.
            if (null != registrationStateCode) {
                LogUtil.logi(TAG + "onRegistration() registrationStateCode.swigValue() = " + registrationStateCode.swigValue());
            }
            // Only a successful registration updates mAccountId. Failed registrations leave the
            // previous id in place.
            if (registrationStateCode == pjsip_status_code.PJSIP_SC_OK) {
                //注册成功,拿到accountID
                mAccountId = accountID;
            }
        }

        @Override
        public void onIncomingCall(String accountID, int callID, String displayName, String remoteUri, boolean isVideo) {
            LogUtil.logi(TAG + "onIncomingCall() 被回调 accountID = " + accountID + ", callID = " + callID
                    + ", displayName = " + displayName + ", remoteUri = " + remoteUri + ", isVideo = " + isVideo + " \n "
                    + "mIncomeAcountId = " + mIncomeAcountId + ", mIncomeCallId = " + mIncomeCallId
                    + ", isIncomeEndFlag = " + isIncomeEndFlag + ", mIncomePhone = " + mIncomePhone + ", mVibrator = " + mVibrator);
            //连接上线，开始进入接听流程
            mIncomeAcountId = accountID;
            // Records the incoming call and sets isIncomeEndFlag, so the next DISCONNECTED state
            // resets mIncomeCallId to -1.
            mIncomeCallId = callID;
            isIncomeEndFlag = true;
            mIncomePhone = displayName;
            // Starts the looping vibration, then asks ActivityUtils to open IncomeFragment.
            startVibrator2();
            ActivityUtils.startActivity(IncomeFragment.class);
        }

        @Override
        public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode, pjsip_status_code statusCode,
                                long connectTimestamp, boolean isLocalHold, boolean isLocalMute, boolean isLocalVideoMute) {
            LogUtil.logi(TAG + "onCallState() 被回调 accountID = " + accountID + ", callID = " + callID + ", callStateCode.swigName = "
                    + callStateCode + ", statusCode.swigName = " + statusCode + ", connectTimestamp = " + connectTimestamp
                    + ", isLocalHold = " + isLocalHold + ", isLocalMute = " + isLocalMute + ", isLocalVideoMute = " + isLocalVideoMute);
            if (null != callStateCode) {
                LogUtil.logi(TAG + "onCallState() callStateCode.swigValue() = " + callStateCode.swigValue());
            }
            if (null != statusCode) {
                LogUtil.logi(TAG + "onCallState() statusCode.swigValue() = " + statusCode.swigValue());
            }

            // CALLING posts Event(4). CONNECTING records callID as mCurrentCallId and posts
            // Event(3), and EARLY does the same but posts Event(5). CONFIRMED shows a toast and
            // vibrates once. DISCONNECTED posts Event(2, status) and resets ids. Any other state
            // is only logged.
            if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {   //客户端主动呼出时，会有这个状态，这时呼叫方的名字应该变成正在呼叫
                //第四阶段 正在拨号
                LogUtil.logi(TAG + "onCallState() 正在拨号 发送 KeyConsts.K_CALLED_NUM 事件");
                EventBus.getDefault().post(new Event(4));
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                //第三阶段 开始通话，通话中...
                LogUtil.logi(TAG + "onCallState() 开始通话，通话中... 发送 isCommenction = " + isCommenction + ", mVibrator = " + mVibrator);
                // Marks the call as connected, so a later disconnect vibrates and remaps its
                // status.
                isCommenction = true;
                // The toast uses XUI's context, set up in initUI, because this static receiver
                // stores no context of its own.
                Toast toast = Toast.makeText(XUI.getContext(), "对方已接通", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                startVibrator();
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
                //第二阶段 正在建立通话
                LogUtil.logi(TAG + "onCallState() 正在建立通话 发送 KeyConsts.K_CALLED_CONTIONED 事件 mCurrentCallId = " + mCurrentCallId);
                //记录每次外呼电话的当前最新call id
                mCurrentCallId = callID;
                EventBus.getDefault().post(new Event(3));
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                //第五阶段 通话结束
                LogUtil.logi(TAG + "onCallState() 通话结束 发送 isSelfHundup = " + isSelfHundup + ", isCommenction = " + isCommenction
                        + ", mVibrator = " + mVibrator);
                //先判断是不是自己挂的
                if (!isSelfHundup && isCommenction) {
                    // Vibrates only for a call that was connected and not hung up locally.
                    // isSelfHundup is cleared on every disconnect, so a local hang-up flag covers
                    // just one call.
                    startVibrator();
                }
                isSelfHundup = false;

                // A normal end passes PJSIP_SC_OK through unchanged.
                if (statusCode == pjsip_status_code.PJSIP_SC_OK) {
                    LogUtil.logi(TAG + "onCallState() 正常结束 发送 KeyConsts.K_CALLED_STATUS 事件 isCommenction = " + isCommenction);
                    EventBus.getDefault().post(new Event(2, statusCode));
                    isCommenction = false;
                } else {
                    LogUtil.loge(TAG + "onCallState() 非正常结束 isCommenction = " + isCommenction + ", mVibrator = " + mVibrator);
                    // Traced: a connected call ending with 487 clears isCommenction, vibrates and
                    // posts Event(2, PJSIP_SC_TEMPORARILY_UNAVAILABLE), so 480, 486 and 487 all
                    // reach listeners as that one value. A connected call ending with any other
                    // code posts Event(2, PJSIP_SC_OK), and a call that never connected posts its
                    // own status. Because the flag is cleared first, a repeated DISCONNECTED for
                    // the same drop takes the last branch.
                    if (isCommenction) {
                        //注意：isCommenction的状态，这里为防止在说话时网络中断的情况重复回调
                        //再说话时网络中断，会直接回调onCallState，且statusCode的swigValue()为 480 或 487
                        isCommenction = false;
                        //只有在对方挂机的情况下才会有这些状态，告诉界面模块，提示对方已经挂机
                        if (null != statusCode && (statusCode.swigValue() == 480 || statusCode.swigValue() == 486
                                || statusCode.swigValue() == 487)) {
                            LogUtil.logi(TAG + "onCallState() 对方挂断了 发送 KeyConsts.K_CALLED_STATUS 事件");
                            //对方挂断提示震动
                            startVibrator();
                            EventBus.getDefault().post(new Event(2, pjsip_status_code.PJSIP_SC_TEMPORARILY_UNAVAILABLE));
                        } else {
                            LogUtil.logi(TAG + "onCallState() 不是对方挂掉的 发送 KeyConsts.K_CALLED_STATUS 事件");
                            EventBus.getDefault().post(new Event(2, pjsip_status_code.PJSIP_SC_OK));
                        }
                    } else {
                        LogUtil.logi(TAG + "onCallState() isCommenction 为 false 发送 KeyConsts.K_CALLED_STATUS 事件");
                        EventBus.getDefault().post(new Event(2, statusCode));
                        isCommenction = false;
                    }
                }

                //外呼结束时重置当前call id
                LogUtil.logi(TAG + "onCallState() isCallEndFlag = " + isCallEndFlag + ", mCurrentCallId = " + mCurrentCallId);
                // Set only by onOutgoingCall, so the outgoing id is reset to -1 after an outgoing
                // call. Clearing the flag means the next outgoing call must set it again.
                if (isCallEndFlag) {
                    mCurrentCallId = -1;
                    isCallEndFlag = false;
                }

                //结束呼入接听电话时重置呼入call id
                LogUtil.logi(TAG + "onCallState() isIncomeEndFlag = " + isIncomeEndFlag + ", mIncomeCallId = " + mIncomeCallId);
                // Checked separately from the outgoing flag. One DISCONNECTED resets both ids when
                // both flags are set, whichever call it was for.
                if (isIncomeEndFlag) {
                    mIncomeCallId = -1;
                    isIncomeEndFlag = false;
                }
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                //第四阶段 对方已振铃
                LogUtil.logi(TAG + "onCallState() 对方已振铃 发送 KeyConsts.K_CALLED_RING 事件 mCurrentCallId = " + mCurrentCallId);
                //记录每次外呼电话的当前最新call id
                mCurrentCallId = callID;
                EventBus.getDefault().post(new Event(5));
            }
            LogUtil.logi(TAG + "onCallState() end");
        }


        @Override
        public void onOutgoingCall(String accountID, int callID, String number, boolean isVideo, boolean isVideoConference) {
            LogUtil.logi(TAG + "onOutgoingCall() 被回调 accountID = " + accountID + ", callID = " + callID
                    + ", number = " + number + ", isVideo = " + isVideo + ", isVideoConference = " + isVideoConference + " \n "
                    + "mAccountId = " + mAccountId + ", mCurrentCallId = " + mCurrentCallId + ", isCallEndFlag = " + isCallEndFlag);
            //第一阶段. 开始呼出电话
            mAccountId = accountID;
            // Sets isCallEndFlag so the DISCONNECTED branch will reset mCurrentCallId. The
            // CONNECTING and EARLY states later overwrite the id with the callID they report.
            mCurrentCallId = callID;
            isCallEndFlag = true;
        }

        @Override
        public void onStackStatus(boolean registrationStateCode) {
            super.onStackStatus(registrationStateCode);
            // The boolean, named registrationStateCode here, is logged as the stack's started
            // state.
            LogUtil.logi(TAG + "onStackStatus() 被回调 started = " + registrationStateCode);
        }
    };

    /**
     * Must run after onCreate has set instance, because setIsDevelopmentDevice receives it. The
     * app id comes from BuildConfig, and the user id is the cached user's mobile field. With no
     * cached user, no id is set, and any exception from reading the cache is logged so startup
     * continues.
     */
    private void initBugly() {
        //是否是开发设备
        CrashReport.setIsDevelopmentDevice(instance, false);
        //使用从腾讯bugly申请的 appId
        Bugly.init(this, BuildConfig.APP_ID_BUGLY, false);
        try {
            //设置用户唯一标识用于后期排查（这里使用登录账号的手机号）
            User user = SpCacheUtils.getUserCache();
            if (user != null) {
                CrashReport.setUserId(user.getMobile());
            }
        } catch (Exception e) {
            LogUtil.loge(TAG + "initBugly() 发生了异常 e.message = " + e.getMessage() + ", e = " + e);
        }
    }


}
