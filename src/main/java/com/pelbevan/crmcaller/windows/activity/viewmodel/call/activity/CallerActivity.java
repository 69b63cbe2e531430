/*
 * Runs one outgoing call screen: onCreate checks the intent, then either validates a pushed
 * request (initCallOut → postDial) or queries the number (postMobileType) before picking callback,
 * direct SIP dial, card dial or call forwarding. A direct dial fills the header (setInfo), starts
 * the SIP call (onCall) and a seconds counter (countTime), and the EventBus codes handled in
 * receiveEvent drive the status text, chronometer and end-of-call outcome. The fields
 * mTargetPhone, isStartIntellect, currMode and mIntellectCallId are shared between the request
 * methods. The static CrmCallerApp.mCurrentCallId and MainActivity.mCallIdBean carry call state to
 * other screens. A proximity listener, a wake lock and a headset receiver are set up in
 * onInitialize and torn down in onDestroy.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.CrmCallerApp;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.combind.DotTextView;
import com.pelbevan.crmcaller.entity.bean.CallIdBean;
import com.pelbevan.crmcaller.entity.bean.DirectDialBean;
import com.pelbevan.crmcaller.entity.bean.PushCallStateBean;
import com.pelbevan.crmcaller.entity.bean.TaskIdBean;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.new_bean.CallAction;
import com.pelbevan.crmcaller.entity.spbean.KaBoPhoneMunBean;
import com.pelbevan.crmcaller.support.enums.CallCardIntellectMode;
import com.pelbevan.crmcaller.test_figure_plate.Arg;
import com.pelbevan.crmcaller.utils.AudioUtils;
import com.pelbevan.crmcaller.utils.CallUtils;
import com.pelbevan.crmcaller.utils.CardForwardUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.SuperCallback;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.utils.notification.NotificationUtils;
import com.pelbevan.crmcaller.widget.dialog.YueKeHuLoadingDialog;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.tool.RecordService;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.adapter.tag.FlowTagAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.gotev.sipservice.SipServiceCommand;

import org.pjsip.pjsua2.pjsip_status_code;

public class CallerActivity extends BaseActivity {
    public static final String TAG = "CallerActivity - ";

    private static final String HOST = "203.0.113.10";
    private static final long PORT = 15689;



    /**
     * Builds the launch intent for a request coming from another platform; only "k_call_action" is
     * set, so onCreate takes the dial number from the CallAction rather than from "k_phone_num",
     * and onNewIntent reads the same key when this screen is already running.
     */
    public static Intent getInstance(Context context, CallAction callAction) {
        LogUtil.logi(TAG + "getInstance() 被调用 action = " + callAction);
        Intent intent = new Intent(context, CallerActivity.class);
        intent.putExtra("k_call_action", callAction);
        return intent;
    }

    @BindView(R.id.riv_header)
    NiceImageView mHeader;

    @BindView(R.id.tv_phone)
    AppCompatTextView mPhone;

    @BindView(R.id.tv_phone_small)
    AppCompatTextView mPhoneSmall;

    @BindView(R.id.ch_timer)
    Chronometer mTimer;

    @BindView(R.id.tv_speaker)
    AppCompatTextView tvSpeaker;

    @BindView(R.id.iv_speaker)
    AppCompatImageView mSpeaker;

    @BindView(R.id.tv_sound)
    AppCompatTextView tvSound;

    @BindView(R.id.iv_sound)
    AppCompatImageView mSound;

    @BindView(R.id.tv_hangup)
    AppCompatTextView tvHangup;

    @BindView(R.id.iv_hangup)
    AppCompatImageView ivHangup;

    @BindView(R.id.tv_call_status)
    DotTextView tvCallStatus;

    @BindView(R.id.rl_requst_layout)
    RelativeLayout mRequestLayout;

    @BindView(R.id.fl_overlay)
    View mFlOverlay;

    /**
     * Loaded from SpCacheUtils in onCreate; supplies the allowed call types, the card type used to
     * choose between card dial and forwarding, and the extension number sent by postDirectDial.
     */
    private User mCurrentUser;

    /**
     * Kept only to create mWakeLock in onInitialize; stays null on the early-exit paths of
     * onCreate, which is why onDestroy null-checks the lock and sensor manager.
     */
    private PowerManager mPowerManager;

    /**
     * Screen-bright wake lock created in onInitialize but not acquired there; the proximity
     * listener acquires it on a far reading and releases it on a near one, and onDestroy releases
     * it if still held.
     */
    private PowerManager.WakeLock mWakeLock;

    private SensorManager mSensorManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_talk;
    }

    /**
     * Returning true opts this screen into the event bus that feeds receiveEvent with the call
     * progress codes.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Tracks the speaker state shown by mSpeaker; onSpeaker flips it and the headset receiver
     * forces it back to false.
     */
    private boolean mIsSpeaker = false;

    /**
     * Only drives the mute icon; the SIP side is changed with toggleCallMute, which sends no
     * target state, so this flag and the real mute state stay in step only while every change goes
     * through onMute.
     */
    private boolean mIsMute = false;

    /**
     * Customer source from the direct_dial response; setInfo maps 0 to 4 onto header images, and
     * the value is passed to the edit page and stored with the card-dial record.
     */
    private int mNumberType = 0;

    /**
     * Stays -1 until postDirectDial stores the task id from the server; sent to the edit page and
     * saved as text in callPhone, so an unset value appears as "-1".
     */
    private int mTaskId = -1;

    /**
     * Starts at 0 and is set by receiveEvent to Call_404 or Call_ENDING; it is sent to the edit
     * page and copied as a string into the card-dial record.
     */
    private int mCallStatus = 0;

    /**
     * Dial types allowed for the account, filled from callType2 in postMobileType; "0" means
     * callback, "1" direct dial and "2" card dial, as branched on in postMobileType and
     * showBottomSheetDialog.
     */
    private List<String> mCallType = new ArrayList<>();

    /**
     * Set once the edit page has been opened for this call so a repeated end event cannot open it
     * a second time.
     */
    private boolean mIsComeEdit = false;

    /**
     * Server call id taken from the direct_dial response; passed to the edit page and saved with
     * the card-dial record.
     */
    private String mCallId;

    /**
     * True while the chronometer is running so a repeated connected event does not reset its base;
     * stopTime clears it.
     */
    private boolean mIsCount = false;

    /**
     * 超时未接的计时器
     */
    private Timer mCountTimer;

    /**
     * 拨打的时间
     */
    private int mTime;

    /**
     * Created in registerHeadsetReceiver; stays null when onCreate exits before onInitialize, and
     * onDestroy only unregisters it when set.
     */
    private HeadsetReceiver headsetReceiver;

    /**
     * Number being dialled: read from "k_phone_num", replaced by the CallAction number for pushed
     * requests, then stripped of punctuation; the request methods also remove double quotes before
     * sending it.
     */
    private String mTargetPhone;

    /**
     * Display form of the number produced by Utils.getMobile with mShow_status; used for the name
     * line when there is no customer name and for the grouped small line.
     */
    private String mMobile;

    /**
     * Customer name from the direct_dial response; when empty setInfo shows the number in the main
     * line instead.
     */
    private String mCustom_name;

    /**
     * Display flag from the direct_dial response, passed to Utils.getMobile when building mMobile.
     */
    private int mShow_status;

    /**
     * Proximity handling that blanks the screen while the phone is at the ear: a near reading
     * releases the wake lock, sets brightness to 0 and shows the overlay; a far reading acquires
     * the lock, restores brightness and hides the overlay. Each branch only acts on a change of
     * lock state, so repeated readings of the same kind do nothing, and since the lock starts
     * unheld, screen control begins with the first far reading.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            LogUtil.logi(TAG + "onSensorChanged() 回调 event = { accuracy = " + event.accuracy
                    + ", timestamp" + event.timestamp + ", values = " + Arrays.toString(event.values)
                    + ", sensor = " + event.sensor + " }");
            float[] its = event.values;
            LogUtil.logi(TAG + "onSensorChanged() its = " + Arrays.toString(its) + ", event.sensor.getType() = " + event.sensor.getType());
            if (mWakeLock != null && its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // 手贴近距离感应器时its[0]为0.0

                if (its[0] == 0.0) {// 贴近手机
                    LogUtil.logi(TAG + "onSensorChanged() 贴近手机");

                    if (mWakeLock.isHeld()) {
                        LogUtil.logi(TAG + "onSensorChanged() 取消计数,防止多次held，无法完全释放");
                        // With reference counting off, a single release drops the lock no matter
                        // how many acquires happened, so one near reading always turns the lock
                        // off.
                        mWakeLock.setReferenceCounted(false);

                        LogUtil.logi(TAG + "onSensorChanged() 释放设备电源锁");
                        mWakeLock.release(); // 释放设备电源锁

                        LogUtil.logi(TAG + "onSensorChanged() 调节屏幕亮度");
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        // A window brightness of 0.0f dims this window's screen fully while the
                        // overlay is up.
                        attributes.screenBrightness = 0.0f;
                        getWindow().setAttributes(attributes);

                        LogUtil.logi(TAG + "onSensorChanged() 隐藏遮罩层 mFlOverlay = " + mFlOverlay);
                        if (mFlOverlay != null) {
                            // A visible overlay covers the call controls and also makes onKeyDown
                            // swallow the back key until a far reading hides it.
                            mFlOverlay.setVisibility(View.VISIBLE);
                        }
                    }

                } else {// 远离手机
                    LogUtil.logi(TAG + "onSensorChanged() 远离手机");

                    if (!mWakeLock.isHeld()) {
                        LogUtil.logi(TAG + "onSensorChanged() 申请设备电源锁");
                        // Acquired without a timeout; the ACQUIRE_CAUSES_WAKEUP flag set in
                        // onInitialize turns the screen on at once.
                        mWakeLock.acquire(); // 申请设备电源锁

                        LogUtil.logi(TAG + "onSensorChanged() 调节屏幕亮度");
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        // A value of -1 is WindowManager's "no override", handing brightness back
                        // to the user's system setting.
                        attributes.screenBrightness = -1.0f;
                        getWindow().setAttributes(attributes);

                        LogUtil.logi(TAG + "onSensorChanged() 隐藏遮罩层 mFlOverlay = " + mFlOverlay);
                        if (mFlOverlay != null) {
                            mFlOverlay.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            LogUtil.logi(TAG + "onAccuracyChanged() 回调 accuracy = " + accuracy + ", sensor = " + sensor);
        }
    };

    /**
     * Dispatches the call progress codes: 2 is the end of the SIP call and carries a pjsip status,
     * 3 starts the talk chronometer, 4 shows the dialling text and 5 switches it to the ringing
     * text after a delay. Codes 3 to 5 only update views; code 2 decides between card-dial
     * fallback, the status sheet, the error tip or the edit page.
     */
    @Override
    protected void receiveEvent(Event event) {
        LogUtil.logi(TAG + "receiveEvent() 被调用 start event = " + event);
        if (event.getCode() == 2) {
            Object data = event.getData();
            // Code 2 must carry a pjsip_status_code; any other payload type throws here.
            org.pjsip.pjsua2.pjsip_status_code callStatus = (org.pjsip.pjsua2.pjsip_status_code) data;
            LogUtil.logi(TAG + "receiveEvent() callStatus = " + callStatus);
            // Stopping first freezes mTime, so the branches below judge the call length as it was
            // when the end arrived.
            stopTime();
            // A final status of OK splits on call length: under 4 counted seconds it is treated
            // like a failed dial, otherwise the conversation is over and the edit page opens.
            if (org.pjsip.pjsua2.pjsip_status_code.PJSIP_SC_OK == callStatus) {
                LogUtil.logi(TAG + "receiveEvent() 没有拨通 mTime = " + mTime + ", mCallStatus = " + mCallStatus);
                // mTime reaches 1 immediately and then grows every second, so an end 2.5 s after
                // makeCall gives ticks at 0, 1 and 2 s, mTime 3, and this branch is taken.
                if (mTime < 4) {

                    // 判断设置空闲模式是否开启
                    Boolean aBoolean = directChangeCardCall();
                    // A true result means directChangeCardCall has already started a card dial, so
                    // no sheet is shown here.
                    if (aBoolean) return; // 跳转外拨

                    mCallStatus = Call_404;
                    LogUtil.logi(TAG + "receiveEvent() 没有拨通, 弹框");
                    showCallStatusSheet();

                } else {

                    LogUtil.logi(TAG + "receiveEvent() mIsComeEdit = " + mIsComeEdit + ", mCallStatus = " + mCallStatus);

                    mCallStatus = Call_ENDING;

                    if (!mIsComeEdit) {
                        LogUtil.logi(TAG + "receiveEvent() mTargetPhone = " + mTargetPhone + ", mCallStatus = " + mCallStatus + ", mNumberType = " + mNumberType + ", mTaskId = " + mTaskId + ", mCallId = " + mCallId);
                        mIsComeEdit = true;
                        // Closes a status sheet left open from an earlier event before leaving, so
                        // it does not outlive the finishing activity.
                        Optional.ofNullable(mCallStatusBottomSheet).filter(Dialog::isShowing).ifPresent(dialog -> {
                            mCallStatusBottomSheet.cancel();
                        });
                        // These keys carry the number, outcome, source, task and call id to
                        // EditClientSubFragment for the follow-up record.
                        Bundle bundle = new Bundle();
                        bundle.putString("k_customer_mobile", mTargetPhone);
                        bundle.putInt("k_call_status", mCallStatus);
                        bundle.putInt("k_number_type", mNumberType);
                        bundle.putInt("k_task_id", mTaskId);
                        bundle.putString("k_call_id", mCallId);
                        openNewPage(EditClientSubFragment.class, bundle);
                    }
                    // Finish runs even when the edit page was already opened, so a second end
                    // event still closes this screen.
                    finish();
                }
            } else {
                LogUtil.logi(TAG + "receiveEvent() 成功拨号 mTime = " + mTime + ", mCallStatus = " + mCallStatus + ", callStatus.swigValue() = " + callStatus.swigValue());
                mCallStatus = Call_404;
                // For final statuses of 400 and above, a quick end falls back to card dial or the
                // error tip, the listed SIP refusals open the status sheet, and any other code
                // takes the same fallback as a quick end.
                if (callStatus.swigValue() >= 400) {

                    LogUtil.logi(TAG + "receiveEvent() callStatus.swigValue() >= 400");

                    if (mTime < 4) {

                        // 判断设置空闲模式是否开启
                        Boolean aBoolean = directChangeCardCall();
                        if (aBoolean) return; // 跳转外拨

                        LogUtil.logi(TAG + "receiveEvent() mTime < 4 调用 showErrorTip()");
                        showErrorTip();

                    } else if (callStatus.swigValue() == 480 || callStatus.swigValue() == 600 || callStatus.swigValue() == 603 || callStatus.swigValue() == 606
                            || callStatus.swigValue() == 604) {

                        // 成功拨号, 弹框
                        LogUtil.logi(TAG + "receiveEvent() 成功拨号, 弹框");
                        showCallStatusSheet();

                    } else {

                        // 判断设置空闲模式是否开启
                        Boolean aBoolean = directChangeCardCall();
                        if (aBoolean) return; // 跳转外拨

                        LogUtil.logi(TAG + "receiveEvent() callStatus.swigValue() 不在范围 调用 showErrorTip()");
                        showErrorTip();
                    }
                } else {
                    LogUtil.logi(TAG + "receiveEvent() callStatus.swigValue() < 400");
                    // Below 400 and not OK, the call length alone decides: under 4 counted seconds
                    // gives the fallback or error tip, otherwise the status sheet.
                    if (mTime < 4) {
                        // 判断设置空闲模式是否开启
                        Boolean aBoolean = directChangeCardCall();
                        if (aBoolean) return; // 跳转外拨
                        LogUtil.logi(TAG + "receiveEvent() mTime < 4 调用 showErrorTip()");
                        showErrorTip();
                    } else {
                        LogUtil.logi(TAG + "receiveEvent() mTime >= 4 弹框");
                        showCallStatusSheet();
                    }
                }
            }

        } else if (event.getCode() == 3) {
            LogUtil.logi(TAG + "receiveEvent() event.getCode() == KeyConsts.K_CALLED_CONTIONED");
            Optional.ofNullable(tvCallStatus).ifPresent(v -> {
                v.setVisibility(View.GONE);
            });
            Optional.ofNullable(mTimer).ifPresent(v -> {
                LogUtil.logi(TAG + "receiveEvent() mIsCount = " + mIsCount);
                if (!mIsCount) {
                    v.setVisibility(View.VISIBLE);
                    // Setting the base to the current elapsed time makes the chronometer count
                    // from 00:00 at this moment.
                    v.setBase(SystemClock.elapsedRealtime());
                    v.start();
                    mIsCount = true;
                }
            });

        } else if (event.getCode() == 4) {
            LogUtil.logi(TAG + "receiveEvent() event.getCode() == KeyConsts.K_CALLED_NUM");
            Optional.ofNullable(tvCallStatus).ifPresent(v -> {
                LogUtil.logi(TAG + "receiveEvent() event.getCode() == KeyConsts.K_CALLED_NUM 正在拨号");
                v.setText("正在拨号");
                // start begins the DotTextView animation; stopTime and onDestroy stop it.
                v.start();
            });
        } else if (event.getCode() == 5) {
            LogUtil.logi(TAG + "receiveEvent() event.getCode() == KeyConsts.K_CALLED_RING");
            Optional.ofNullable(tvCallStatus).ifPresent(v -> {
                LogUtil.logi(TAG + "receiveEvent() event.getCode() == KeyConsts.K_CALLED_RING 正在拨号");
                v.setText("正在拨号");
                // After 3000 ms the text changes to ringing; tvCallStatus is read again inside the
                // delayed task so the change is skipped if the view reference is gone by then.
                v.postDelayed(() -> {
                    Optional.ofNullable(tvCallStatus).ifPresent(v1 -> {
                        LogUtil.logi(TAG + "receiveEvent() event.getCode() == KeyConsts.K_CALLED_RING 正在振铃 v = " + v1);
                        v1.stop();
                        v1.setText("正在振铃");
                        v1.start();
                    });
                }, 3000);
            });

        }
        LogUtil.logi(TAG + "receiveEvent() end");
    }

    /**
     * 点击挂断
     */
    @OnClick(R.id.iv_hangup)
    public void onTerminate() {
        LogUtil.logi(TAG + "onTerminate()" +
                " start" +
                " CrmCallerApp.mCurrentCallId = " + CrmCallerApp.mCurrentCallId +
                ", CrmCallerApp.mSipAccount = " + CrmCallerApp.mSipAccount);
        if (CrmCallerApp.mCurrentCallId != -1) { // 挂断
            // Without a SIP account there is no URI to address the hang-up to, so the tap does
            // nothing and the counters keep running.
            if (CrmCallerApp.mSipAccount == null)
                return;

            Notification serviceNotification = null;
            // A service notification is only built on Android 8.0 and up; on earlier versions null
            // is passed to SipServiceCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceNotification = NotificationUtils.INSTANCE.generateServiceNotification(this);
            }
            SipServiceCommand.hangUpCall(this, CrmCallerApp.mSipAccount.getIdUri(), CrmCallerApp.mCurrentCallId, serviceNotification);

            stopTime();
            // Marks on the app object that this side ended the call, for code that handles the SIP
            // end to read.
            CrmCallerApp.isSelfHundup = true;
        } else {// 退出
            LogUtil.logi(TAG + "onTerminate() 调用 finish()");
            stopTime();
            finish();
        }
        LogUtil.logi(TAG + "onTerminate()" +
                " end");
    }

    /**
     * 点击扬声器
     */
    @OnClick(R.id.iv_speaker)
    public void onSpeaker() {
        NotificationManager mNotificationManager = (NotificationManager) XUI.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 24 && !mNotificationManager.isNotificationPolicyAccessGranted()) { // 未授予勿扰权限时跳转到设置页
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            // The app context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the
            // settings screen from it.
            XUI.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if (!mIsSpeaker) {// 打开
            // The icon is set from the old value before the flip: turning the speaker on shows
            // ic_speaker_un, turning it off shows ic_speaker.
            mSpeaker.setImageResource(R.drawable.ic_speaker_un);
        } else {// 关闭
            mSpeaker.setImageResource(R.drawable.ic_speaker);
        }
        mIsSpeaker = !mIsSpeaker;
        AudioUtils.setAudioSpeaker(this, mIsSpeaker);
    }

    /**
     * 点击静音
     */
    @OnClick(R.id.iv_sound)
    public void onMute() {
        if (!mIsMute) {// 打开
            mSound.setImageResource(R.drawable.ic_silence_un);
        } else {// 关闭
            mSound.setImageResource(R.drawable.ic_silence);
        }
        mIsMute = !mIsMute;

        if (CrmCallerApp.mSipAccount == null)
            return;

        Notification serviceNotification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceNotification = NotificationUtils.INSTANCE.generateServiceNotification(this);
        }
        SipServiceCommand.toggleCallMute(this, CrmCallerApp.mSipAccount.getIdUri(), CrmCallerApp.mCurrentCallId, serviceNotification);
    }

    /**
     * 呼叫状态浮层
     */
    private BottomSheetDialog mCallStatusBottomSheet;

    /**
     * Chooser sheet built by showBottomSheetDialog when the account has several dial types;
     * onDestroy cancels it if it is still showing.
     */
    private BottomSheetDialog mBottomSheet;

    /**
     * 呼叫状态
     */
    private static final int Call_404 = 1;

    /**
     * 呼叫结束
     */
    private static final int Call_ENDING = 2;

    /**
     * Handles back and both volume keys; it returns true for every key, so no key reaches the
     * default activity handling while this screen is in front.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            LogUtil.logi(TAG + "onKeyDown() 黑屏期间禁用返回键");
            // While the overlay is up (phone at the ear), back is consumed with no effect so the
            // call cannot be left by accident.
            if (mFlOverlay.getVisibility() == View.VISIBLE)
                return true;

            // A non -1 call id means a SIP call is active, so back only shows a hint; otherwise
            // the screen closes.
            if (CrmCallerApp.mCurrentCallId != -1) {
                LogUtil.logi(TAG + "onKeyDown() 正在通话，请结束通话后返回");
                ToastUtils.toast("正在通话，请结束通话后返回");
            } else {
                finish();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            LogUtil.logi(TAG + "onKeyDown() 音量上键");
            // Volume keys go to AudioUtils to change the call volume instead of the default
            // stream.
            AudioUtils.addCallerVolume(this);
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {     //监听音量减键
            LogUtil.logi(TAG + "onKeyDown() 音量下键");

            AudioUtils.subCallerVolume(this);
        }
        return true;
    }

    /**
     * Reacts only to a headset plug broadcast whose "state" extra is 1; unplug events and other
     * actions return early, and a plugged headset turns the speaker off through AudioUtils.
     */
    class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            LogUtil.logi(TAG + "onReceive() 被回调 action = " + action);

            // A missing "state" extra reads as 0 and is ignored like an unplug.
            if (!TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG) || intent.getIntExtra("state", 0) != 1)
                return;

            // 耳机已插入
            LogUtil.logi(TAG + "onReceive() 耳机已插入 mIsSpeaker = " + mIsSpeaker);
            mIsSpeaker = false;
            AudioUtils.setAudioSpeaker(context, mIsSpeaker);

        }
    }

    /**
     * 本次呼叫是否已切换到空闲智能模式
     */
    private boolean isStartIntellect = false;

    /**
     * 拨号失败时判断是否已进入空闲智能模式，
     * 是则按当前模式直接转为卡拨。
     */
    private CallCardIntellectMode currMode;
    /**
     * Called from receiveEvent before the error tip or status sheet. It returns false unless
     * isStartIntellect is already set; then it resolves currMode from the cached intellect_mode,
     * and only MODE_1 starts a card dial and returns true so the caller stops.
     */
    private Boolean directChangeCardCall() {
        LogUtil.logi(TAG + "directChangeCardCall() 被调用");

        UserDetail userDetailCache = SpCacheUtils.getUserDetailCache();

        // The cached user detail is read before the early return, so a missing cache fails here
        // even when intellect mode is off.
        int intellectMode = userDetailCache.intellect_mode;
        boolean isIntellect = userDetailCache.intellect == 1;
        LogUtil.logi(TAG + "directChangeCardCall() intellectMode = " + intellectMode + ", isIntellect = " + isIntellect + ", isStartIntellect = " + isStartIntellect);

        // 没有开启空闲模式 全部按照 流程执行
        if (!isStartIntellect) return false;

        isStartIntellect = true;

        filterMode(intellectMode);

        LogUtil.logi(TAG + "directChangeCardCall() currMode = " + currMode);

        if (currMode == CallCardIntellectMode.MODE_1) {
            //  增加兼容性 6.0以上才支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtil.logi(TAG + "directChangeCardCall() 调用 postCardCall()");
                postCardCall();
            }
            // True is returned even below Android 6.0, where no card dial starts, so the caller
            // still skips its own sheet or tip.
            return true;
        }
        return false;
    }

    /**
     * Dial types from the cached user; onCreate refuses non-pushed calls when it is empty, and
     * postMobileType copies it into mCallType.
     */
    private List<String> callType2;

    /**
     * Validates the intent, loads the user, cleans the number and starts one of two flows: pushed
     * requests ("push_call") go through initCallOut without a dial-type check; all others need at
     * least one allowed dial type and go through postMobileType. onInitialize runs only after the
     * checks pass, so early exits register no receiver or sensor.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        StatusBarUtils.translucent(this, Color.parseColor("#2F3D40"));

        // 获取手机号
        String number = mTargetPhone = getIntent().getStringExtra("k_phone_num");
        // 获取其他平台传递过来的action
        CallAction callAction = (CallAction) getIntent().getSerializableExtra("k_call_action");

        LogUtil.logi(TAG + "onCreate() " +
                "mTargetPhone = " + mTargetPhone +
                ", callAction = " + callAction);

        // 进行参数校验
        if (callAction == null && number == null) {
            LogUtil.logi(TAG + "onCreate() 参数校验不合法");
            ToastUtils.toast(R.string.params_verification_failed);
            finish();
            return;
        }

        // 判断是否允许拨打
        mCurrentUser = SpCacheUtils.getUserCache();
        LogUtil.logi(TAG + "onCreate() mCurrentUser = " + mCurrentUser);

        callType2 = mCurrentUser.getCall_type();

        // 如果是其他平台的调用 取出来携带的来源和号码
        String callActionSource = null;
        if (callAction != null) {
            callActionSource = callAction.getSource();
            // For a CallAction the action's number replaces any "k_phone_num" value.
            mTargetPhone = callAction.getNumber();
        }
        // 过滤特殊字符
        mTargetPhone = mTargetPhone.replaceAll("[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]", "");
        // 如果是其他平台的调用
        if (callActionSource != null && callActionSource.equals("push_call")) {
            LogUtil.logi(TAG + "onCreate() 来自其他平台的呼叫请求 callActionSource = " + callActionSource);
            // 初始化 广播 传感器
            onInitialize();
            initCallOut(callAction);
        } else {
            LogUtil.logi(TAG + "onCreate() 其他地方的呼叫请求 callType2 = " + callType2);
            // 当前账号不支持拨打操作
            if (ObjectUtils.isEmpty(callType2)) {
                LogUtil.logi(TAG + "onCreate() 其他地方的呼叫请求 该账户暂不支持拨打操作，请稍后再试");
                ToastUtils.toast(R.string.account_no_dial_permissions);
                finish();
                return;
            }
            // 初始化 广播 传感器
            onInitialize();
            postMobileType(); // 查询号码后按拨号类型进行直拨、卡拨、回拨
        }

    }

    /**
     * Sets up hardware for the call: headset receiver, a wake lock that is not acquired yet, and a
     * proximity listener at normal rate. It must run before any call starts so the screen-off
     * handling and onDestroy cleanup have their objects.
     */
    private void onInitialize() {
        LogUtil.logi(TAG + "onInitialize() 被调用 start");

        registerHeadsetReceiver();

        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // 点亮屏幕的唤醒锁
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getSimpleName());

        // 初始化传感器以及传感器监听
        mSensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));

        Sensor defaultSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // 注册距离传感器
        mSensorManager.registerListener(sensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // 每次打完电话都需要刷新一次公司库task
        MemCache.put("k_refresh_companytask", true);

        LogUtil.logi(TAG + "onInitialize() end");
    }

    /**
     * Runs when a new intent reaches this running instance; a pushed request cannot be served
     * while this call is on screen, so its failure is reported with postDialFailureState and the
     * current call continues. Intents without a "push_call" source are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CallAction callAction = (CallAction) intent.getSerializableExtra("k_call_action");
        LogUtil.logi(TAG + "onNewIntent() 回调 action = " + callAction);

        String callActionSource = null;
        if (callAction != null) {
            callActionSource = callAction.getSource();
        }

        // 如果是其他平台的调用
        if (callActionSource != null && callActionSource.equals("push_call")) {
            LogUtil.logi(TAG + "onNewIntent() 新来一个 其他平台 的呼叫请求，但现在已经在呼叫页了 把这个状态告诉后台");
            postDialFailureState(callAction, new SuperCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtil.logi(TAG + "onNewIntent() postDialFailureState() success data  = " + data);
                }

                @Override
                public void onFailure(Throwable error) {
                    LogUtil.loge(TAG + "onNewIntent() postDialFailureState() error error.getMessage() = " + error.getMessage() + ", error = " + error);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws when the receiver is not registered, so the call is
            // wrapped and the error only logged.
            if (headsetReceiver != null) unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            LogUtil.loge(TAG + "onDestroy() 发生异常 e.getMessage() = " + e.getMessage() + ", e = " + e);
        }
        super.onDestroy();
        LogUtil.logi(TAG + "onDestroy() 取消所有弹窗 start");

        // 恢复状态栏颜色
        StatusBarUtils.translucent(this, ResUtils.getColor(R.color.colorAccent));

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorEventListener);
        }

        // Reference counting is turned off before releasing so one release frees the lock however
        // many times it was acquired.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
        }

        // Open dialogs are cancelled so none outlives the destroyed activity window.
        Optional.ofNullable(mCallStatusBottomSheet).filter(Dialog::isShowing).ifPresent(dialog -> {
            mCallStatusBottomSheet.cancel();
        });

        Optional.ofNullable(mBottomSheet).filter(Dialog::isShowing).ifPresent(dialog -> {
            mBottomSheet.cancel();
        });

        Optional.ofNullable(tvCallStatus).ifPresent(view -> {
            view.stop();
        });

        LogUtil.logi(TAG + "onDestroy() 取消所有弹窗 end");
    }

    /**
     * Shows the non-cancelable outcome sheet at most once per activity, since
     * mCallStatusBottomSheet is never cleared. Picking a tag reports its position as the missed
     * status and closes the screen after the server replies; the cancel text closes it at once
     * without reporting.
     */
    private void showCallStatusSheet() {
        LogUtil.logi(TAG + "showCallStatusSheet() 被调用 Call 进入弹框 isFinishing() = " + isFinishing() + ", mCallStatusBottomSheet = " + mCallStatusBottomSheet);

        if (mCallStatusBottomSheet != null) // 已经对话框
            return;

        // A finishing activity cannot show a dialog, so the sheet is skipped.
        if (isFinishing())
            return;

        FlowTagAdapter mUserTagsAdapter = new FlowTagAdapter(this);

        mCallStatusBottomSheet = new BottomSheetDialog(this);
        mCallStatusBottomSheet.setCancelable(false);
        mCallStatusBottomSheet.setContentView(R.layout.dialog_bottom_call_status_layout);

        Optional.ofNullable((FlowTagLayout) mCallStatusBottomSheet.findViewById(R.id.ftl_status)).ifPresent(v -> {
            v.setOnTagSelectListener((parent, position, selectedList) -> {
                mCallStatusBottomSheet.cancel();
                // The tag's position in R.array.tags_call_status is sent as missed_status, so
                // reordering that array changes the reported values; true makes the reply finish
                // the screen.
                postNumberStatusForError(position, true);
            });
            v.setAdapter(mUserTagsAdapter);
            v.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        });

        mUserTagsAdapter.addTags(ResUtils.getStringArray(R.array.tags_call_status));
        Optional.ofNullable((TextView) mCallStatusBottomSheet.findViewById(R.id.tv_cancel)).ifPresent(v -> {
            v.setOnClickListener(v1 -> {
                mCallStatusBottomSheet.cancel();
                finish();
            });
        });

        mCallStatusBottomSheet.show();
        LogUtil.logi(TAG + "showCallStatusSheet() end");
    }

    /**
     * 显示 call 弹窗
     */
    private void showBottomSheetDialog() {
        LogUtil.logi(TAG + "showBottomSheetDialog() start mBottomSheet = " + this.mBottomSheet);


        mBottomSheet = new BottomSheetDialog(this);
        mBottomSheet.setCancelable(false);
        mBottomSheet.setContentView(R.layout.dialog_bottom_caller_layout);

        for (int i = 0; i < mCallType.size(); i++) {
            String typeId = mCallType.get(i);
            if (StringUtils.equals(typeId, "2")) {
                LogUtil.logi(TAG + "showBottomSheetDialog() 卡拨");
                LinearLayout mCardCall = mBottomSheet.findViewById(R.id.ll_cardcall);
                AppCompatTextView mCardCallTxt = mBottomSheet.findViewById(R.id.tv_cardcall_txt);
                int cardType = mCurrentUser.getCard_type();
                mCardCallTxt.setText("卡拨");
                // Card types 0 and 2 start a card dial; type 1 starts call forwarding through the
                // local number; any other card type leaves the card row without a click action.
                if (cardType == 0 || cardType == 2) {
                    Optional.ofNullable(mCardCall).ifPresent(v -> {
                        v.setVisibility(View.VISIBLE);
                        v.setOnClickListener((view) -> {
                            LogUtil.logi(TAG + "showBottomSheetDialog() 卡拨 调用 postCardCall()");
                            postCardCall();
                            mBottomSheet.cancel();
                        });
                    });
                }
                if (cardType == 1) {
                    Optional.ofNullable(mCardCall).ifPresent(v -> {
                        v.setVisibility(View.VISIBLE);
                        v.setOnClickListener((view) -> {
                            LogUtil.logi(TAG + "showBottomSheetDialog() 卡拨 cardType == 1 调用 showTest0Dialog1()");
                            showTest0Dialog1();
                            mBottomSheet.cancel();
                        });
                    });
                }
            } else if (StringUtils.equals(typeId, "1")) {
                LogUtil.logi(TAG + "showBottomSheetDialog() 直拨");
                Optional.ofNullable((LinearLayout) mBottomSheet.findViewById(R.id.ll_dialdirect)).ifPresent(v -> {
                    v.setVisibility(View.VISIBLE);
                    v.setOnClickListener((view) -> {
                        LogUtil.logi(TAG + "showBottomSheetDialog() 直拨 调用 postCardCall()");
                        postDirectDial();
                        mBottomSheet.cancel();
                    });
                });
            } else if (StringUtils.equals(typeId, "0")) {
                LogUtil.logi(TAG + "showBottomSheetDialog() 回拨");
                Optional.ofNullable((LinearLayout) mBottomSheet.findViewById(R.id.ll_callback)).ifPresent(v -> {
                    v.setVisibility(View.VISIBLE);
                    v.setOnClickListener((view) -> {
                        LogUtil.logi(TAG + "showBottomSheetDialog() 回拨 判断是否调用 postRequestCall()");

                        //  增加兼容性 7.0以上才支持
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            LogUtil.logi(TAG + "showBottomSheetDialog() 回拨 调用 postRequestCall()");
                            postRequestCall();
                        }

                        mBottomSheet.cancel();
                    });
                });
            }
        }
        Optional.ofNullable((TextView) mBottomSheet.findViewById(R.id.tv_cancel)).ifPresent(v -> {
            v.setOnClickListener((view) -> {
                LogUtil.logi(TAG + "showBottomSheetDialog() 关闭 mBottomSheet 并 finish");
                mBottomSheet.cancel();
                finish();
            });
        });
        mBottomSheet.show();
        LogUtil.logi(TAG + "showBottomSheetDialog() end");
    }

    /**
     * 呼叫转移：先拨打转移设置串，3秒后拨打本机号码并上传拨打记录
     */
    private void startCallForwarding(String phoneNum) {
        LogUtil.logi(TAG + "startCallForwarding() 被调用 phoneNum = " + phoneNum + ", mTargetPhone = " + mTargetPhone);

        // An empty target or local number ends the flow with a message before any code is dialled.
        if (ObjectUtils.isEmpty(mTargetPhone)) {
            LogUtil.loge(TAG + "startCallForwarding() 获取被叫号码为空,请重新点击号码进行拨打");
            ToastUtils.toast("获取被叫号码为空,请重新点击号码进行拨打");
            finish();
            return;
        }

        if (ObjectUtils.isEmpty(phoneNum)) {
            LogUtil.loge(TAG + "startCallForwarding() 设置本机号码为空,无法进行下一步操作");
            ToastUtils.toast("设置本机号码为空,无法进行下一步操作");
            finish();
            return;
        }

        CardForwardUtils callForwardUtils = CardForwardUtils.getInstance();
        // The card type's call text is a format string that receives the target number through
        // String.format.
        String callForwardStr = String.format(CardForwardUtils.getInstance().getLocalPhoneCardType(this).getCallTxt(), mTargetPhone);

        LogUtil.logi(TAG + "startCallForwarding() callForwardStr = " + callForwardStr);

        callForwardUtils.callPhone(this, callForwardStr, 0);
        SpCacheUtils.saveCallForwardFlag(true);//通话结束后由 MainActivity 解除呼叫转移

        new Thread(() -> {
            LogUtil.logi(TAG + "startCallForwarding() 开始休眠");

            // 休眠
            SystemClock.sleep(3000);

            LogUtil.logi(TAG + "startCallForwarding() 结束休眠 phoneNum = " + phoneNum);

            CardForwardUtils.getInstance().callPhone(this, phoneNum, 0);
            saveCallPhoneHistory();

        }).start();

        LogUtil.logi(TAG + "startCallForwarding() finish()");
        finish();
    }

    /**
     * 调用拨号
     *
     * @param phoneNum   手机号
     * @param xphoneNum  虚拟号
     * @param transfer   呼叫转移
     * @param callerName 联系人名称
     */
    private void callPhone(String phoneNum, String xphoneNum, int transfer, String callerName) {
        LogUtil.logi(TAG + "callPhone() 被调用 phoneNum = " + phoneNum + ", xphoneNum = " + xphoneNum + ", transfer = " + transfer + ", name = " + callerName);
        LogUtil.logi(TAG + "callPhone() mCallId = " + mCallId + ", mCallStatus = " + mCallStatus + ", mNumberType = " + mNumberType + ", mTaskId = " + mTaskId);

        try {
            KaBoPhoneMunBean spBean = new KaBoPhoneMunBean();
            spBean.setKaboPhoneNum(phoneNum);
            spBean.setCallId(mCallId);
            // Ids and states are stored as text, so a task id of -1 is saved as "-1".
            spBean.setCallStatus(mCallStatus + "");
            spBean.setNumberType(mNumberType + "");
            spBean.setTaskId(mTaskId + "");


            if (StringUtils.isEmpty(xphoneNum)) {
                LogUtil.logi(TAG + "callPhone() 卡拨或呼转");

                // Arg's type is set to 0 here, to 1 for the virtual-number branch, and to 2 in
                // postRequestCall.
                Arg.INSTANCE.setType(0);
                // 直接拨打
                if (transfer == 0) {
                    // 开始录音
                    startRecorder();

                    Arg.INSTANCE.setMobile(phoneNum);
                    CardForwardUtils callForwardUtils = CardForwardUtils.getInstance();
                    callForwardUtils.callPhone(this, phoneNum, 0);
                    spBean.setXPhoneNum(false);

                } else if (transfer == 1) {

                    LogUtil.logi(TAG + "callPhone() SipService 设置呼叫转移");

                    Toasty.success(this, "正在启动呼叫，跳转中请等待...").show();
                    // ---------------- 设置呼转状态设置 start ---------------->
                    // 呼转状态设置
                    UserDetail userDetailCache = SpCacheUtils.getUserDetailCache();
                    // Both transfer flags are saved in the cached user detail so the state can be
                    // restored when the user comes back after forwarding.
                    userDetailCache.setTransfer(1); // 呼转时候 用来设置成功回来时候的状态
                    userDetailCache.setTransferSettig(1); // 呼转状态设置
                    SpCacheUtils.saveUserDetailCache(userDetailCache);
                    // ---------------- 设置呼转状态设置 end ---------------->

                    String settingCallTransfer = "**21*" + phoneNum + "#";
                    String encode = Uri.encode(settingCallTransfer);
                    LogUtil.logi(TAG + "callPhone() 设置呼叫转移 encode = " + encode);

                    LogUtil.logi(TAG + "callPhone() 设置呼叫转移 callPhone() start");

                    CardForwardUtils.getInstance().callPhone(this, settingCallTransfer, 0);//callPhone 自行编码


                    LogUtil.logi(TAG + "callPhone() 设置呼叫转移 callPhone() end");

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            try {

                                LogUtil.logi(TAG + "callPhone() 拨打呼叫转移 开始休眠 1500");
                                // The 1500 ms wait lets the forwarding request go through before
                                // the own mobile number is dialled.
                                Thread.sleep(1500);

                                LogUtil.logi(TAG + "callPhone() 拨打呼叫转移 结束休眠");

                                // ---------------- 打开呼转功能 --------------------->
                                String mobile = SpCacheUtils.getUserDetailCache().getMobile();
                                LogUtil.logi(TAG + "callPhone() 拨打呼叫转移 mobile = " + mobile + ", kaBoPhoneMunBean = " + spBean);

                                CardForwardUtils.getInstance().callPhone(CallerActivity.this, mobile, 0);

                                spBean.setXPhoneNum(false);

                            } catch (InterruptedException e) {
                                LogUtil.loge(TAG + "callPhone() 拨打呼叫转移 发生异常 e.getMessage() " + e.getMessage() + ", e =" + e);
                            }

                            LogUtil.logi(TAG + "callPhone() 拨打呼叫转移 线程结束");
                        }
                    }.start();

                    LogUtil.logi(TAG + "callPhone() 设置呼叫转移 启动线程");
                }
            } else {
                LogUtil.logi(TAG + "callPhone() 点拨");
                Arg.INSTANCE.setType(1);
                Arg.INSTANCE.setMobile(xphoneNum);

                // 1. 添加到系统通讯录 -- xphoneNum
                LogUtil.logi(TAG + "callPhone() 点拨 保存联系人到系统 start");
                CallUtils.INSTANCE.addContact(this, callerName, xphoneNum);
                LogUtil.logi(TAG + "callPhone() 点拨 保存联系人到系统 end");

                LogUtil.logi(TAG + "callPhone() 点拨 打电话 start");
                CardForwardUtils.getInstance().callPhone(this, xphoneNum, 0);
                LogUtil.logi(TAG + "callPhone() 点拨 打电话 end");

                spBean.setXPhoneNum(true);
            }
            // 保存呼叫记录
            SpCacheUtils.saveKaboPhoneNum(spBean);
        } catch (Exception e) {
            LogUtil.loge(TAG + "callPhone() 发生异常 e.getMessage() = " + e.getMessage() + ", e = " + e);
        }

    }

    /**
     * Fills the header: number types 0 to 4 pick an avatar and any other value keeps the layout
     * image; the main line shows the customer name, or the display number when the name is empty.
     * Display numbers longer than 8 characters are grouped 3-4-rest, for example "13800138000"
     * becomes "138-0013-8000"; shorter ones are shown as is.
     */
    private void setInfo() {
        LogUtil.logi(TAG + "setInfo() 被调用 start mNumberType = " + mNumberType);
        mHeader.setVisibility(View.VISIBLE);

        if (mNumberType == 0) { // 自己客户
            mHeader.setImageResource(R.drawable.own_customer);
        } else if (mNumberType == 1) {   // 公司库
            mHeader.setImageResource(R.drawable.company_task);
        } else if (mNumberType == 2) {  // 流量库
            mHeader.setImageResource(R.drawable.rate_task);
        } else if (mNumberType == 3) {  // 公司客户
            mHeader.setImageResource(R.drawable.company_book);
        } else if (mNumberType == 4) {  // 公海客户
            mHeader.setImageResource(R.drawable.open_sea);
        }

        mMobile = Utils.getMobile(mTargetPhone, mShow_status);
        if (StringUtils.isEmpty(mCustom_name)) {
            mPhone.setText(mMobile);
        } else {
            mPhone.setText(mCustom_name);
        }

        String showNumber = "";
        if (!StringUtils.isEmpty(mMobile) && mMobile.length() > 8) {
            showNumber = mMobile.substring(0, 3) + "-" + mMobile.substring(3, 7) + "-" + mMobile.substring(7);
        } else {
            showNumber = mMobile;
        }
        mPhoneSmall.setText(showNumber);
        LogUtil.logi(TAG + "setInfo() end mMobile = " + mMobile);
    }

    /**
     * Starts the SIP call to mTargetPhone and the seconds counter; with no SIP account or an empty
     * number it returns without dialling, so no timer starts and the screen waits.
     */
    private void onCall() {
        LogUtil.logi(TAG + "onCall() 被调用 start" +
                " CrmCallerApp.mSipAccount = " + CrmCallerApp.mSipAccount +
                ", mTargetPhone = " + mTargetPhone +
                ", CrmCallerApp.mSipAccount.getIdUri() = " + (CrmCallerApp.mSipAccount == null ? null : CrmCallerApp.mSipAccount.getIdUri()));

        if (CrmCallerApp.mSipAccount == null)
            return;

        if (!StringUtils.isEmpty(mTargetPhone)) {
            Notification serviceNotification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceNotification = NotificationUtils.INSTANCE.generateServiceNotification(this);
            }
            SipServiceCommand.makeCall(this, CrmCallerApp.mSipAccount.getIdUri(), mTargetPhone, serviceNotification);
            // The counter starts as soon as makeCall is sent, so mTime measures from the dial
            // request, not from the answer.
            countTime();
        }
        LogUtil.logi(TAG + "onCall() end");
    }

    /**
     * Starts RecordService; on Android 8.0 and up startForegroundService is required for a service
     * started from this path, and that service must then go to the foreground.
     */
    private void startRecorder() {
        LogUtil.logi(TAG + "startRecorder() 被调用 start 开始录音");
        Intent intent = new Intent(this, RecordService.class);
        //android8.0新特性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        LogUtil.logi(TAG + "startRecorder() 被调用 end");
    }

    /**
     * Stops the chronometer, the seconds counter and the status animation and clears mIsCount;
     * mTime is kept so receiveEvent can read the final length. A cancelled Timer cannot be reused,
     * which is why countTime creates a new one.
     */
    private void stopTime() {
        LogUtil.logi(TAG + "stopTime() 被调用 start mIsCount = " + mIsCount);
        Optional.ofNullable(mTimer).ifPresent(v -> {
            v.stop();
        });
        Optional.ofNullable(mCountTimer).ifPresent(v -> {
            v.cancel();
        });
        mIsCount = false;
        Optional.ofNullable(tvCallStatus).ifPresent(v -> {
            v.stop();
        });
        LogUtil.logi(TAG + "stopTime() end");
    }

    /**
     * Resets mTime and schedules a tick with no initial delay every 1000 ms, so mTime is 1 right
     * after the call starts and 4 about 3 s later; receiveEvent's "mTime < 4" therefore means the
     * call ended within roughly 3 s.
     */
    private void countTime() {
        LogUtil.logi(TAG + "countTime() start mTime = " + mTime);
        mTime = 0;
        mCountTimer = new Timer();
        mCountTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mTime++;
            }
        }, 0, 1000);
        Optional.ofNullable(tvCallStatus).ifPresent(v -> {
            v.stop();
        });
        LogUtil.logi(TAG + "countTime() end mTime = " + mTime);
    }

    /**
     * Reports status 1 right away, then shows a centred "cannot be reached" toast after a delay of
     * 2 and closes the screen after a delay of 4; false is passed so the report's reply does not
     * close the screen before the toast.
     */
    private void showErrorTip() {
        LogUtil.logi(TAG + "showErrorTip() 被调用 start");

        RxJavaUtils.delay(2, (l) -> {
            LogUtil.loge(TAG + "showErrorTip() 您拨打的号码暂时无法接通");
            Toast toast = Toast.makeText(XUI.getContext(), "您拨打的号码暂时无法接通", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
        RxJavaUtils.delay(4, l -> {
            LogUtil.logi(TAG + "showErrorTip() finish()");
            finish();
        });
        postNumberStatusForError(1, false);
        LogUtil.logi(TAG + "showErrorTip() end");
    }

    /**
     * Uploads the number through new_card_call with only the mobile field and ignores the reply;
     * it is called from the forwarding thread after the activity has finished, so it has no
     * lifecycle binding.
     */
    private void saveCallPhoneHistory() {
        LogUtil.logi(TAG + "saveCallPhoneHistory() 被调用 上传拨打记录 mTargetPhone = " + mTargetPhone);

        if (TextUtils.isEmpty(mTargetPhone))
            return;

        mTargetPhone = mTargetPhone.replace("\"", "");

        RxHttpUtils.postJson("home/task/new_card_call")
                .add("mobile", mTargetPhone)
                .asParser(new JsonParser<BaseResponseBean<DirectDialBean>>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .subscribe(dataBean -> {

                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/new_card_call 发生异常 error = " + error);
                });
    }

    /**
     * 调取卡拨
     */
    private void postCardCall() {
        LogUtil.logi(TAG + "postCardCall() 被调用 mTargetPhone = " + mTargetPhone + ", isStartIntellect = " + isStartIntellect);
        if (mTargetPhone != null) {
            mTargetPhone = mTargetPhone.replace("\"", "");
        }

        String searchTxt = isStartIntellect ? "1" : "0";

        RxHttpUtils.postJson("home/task/new_card_call")
                .add("mobile", mTargetPhone)
                .add("call_id", mIntellectCallId)
                // 是否启用智能模式，1=启用，0=关闭
                .add("is_intellect", searchTxt)
                .asParser(new JsonParser<BaseResponseBean<DirectDialBean>>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    // Arg's call type is set to 0 on every reply, including failure codes.
                    Arg.INSTANCE.setCAllType(0);

                    // The loading dialog is only shown in the intellect flow, so it is only
                    // dismissed when that flow is active.
                    if (isStartIntellect) {
                        // 呼叫受限消失
                        dismissIntellectModeLoading();
                    }

                    if (dataBean.getCode() == 1) {
                        SpCacheUtils.saveDirectDialBean(dataBean.getData());

                        DirectDialBean direct = dataBean.getData();

                        MainActivity.mCallIdBean = new CallIdBean();
                        MainActivity.mCallIdBean.setCall_id(direct.getCall_id());

                        if (mTargetPhone != null) {
                            mTargetPhone = mTargetPhone.replace("\"", "");
                        }
                        MainActivity.mCallIdBean.setMobile(mTargetPhone);
                        MainActivity.mCallIdBean.setCustom_name(direct.getCustom_name());
                        // 获取数据类型
                        MainActivity.mCallIdBean.setNumber_type(direct.getNumber_type());
                        MainActivity.mCallIdBean.setShow_status(direct.getShow_status() + "");
                        MainActivity.mCallIdBean.setTask_id(direct.getTask_id());

                        callPhone(mTargetPhone, dataBean.getData().getTel_x(),
                                dataBean.getData().getIs_transfer(), direct.getCallerName());
                        finish();

                    } else {
                        LogUtil.logi(TAG + "postCardCall() 后台没有针对黑名单提供错误码，所以这里统一都设置标记");
                        MemCache.put("k_refresh_calllist", true);
                        // -1 marks that no call is in progress, which onKeyDown and onTerminate
                        // check.
                        CrmCallerApp.mCurrentCallId = -1;
                        ToastUtils.toast(dataBean.getMsg());
                        finish();
                    }

                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/new_card_call 发生异常 error = " + error);
                    LogUtil.logi(TAG + "postCardCall() isStartIntellect = " + isStartIntellect + ", CrmCallerApp.mCurrentCallId = " + CrmCallerApp.mCurrentCallId);
                    if (isStartIntellect) {
                        // 呼叫受限消失
                        dismissIntellectModeLoading();
                    }
                    CrmCallerApp.mCurrentCallId = -1;
                    // 提示后台异常
                    ToastUtils.toast(R.string.api_error);
                    finish();
                });
    }

    /**
     * 调取回拨
     */
    private void postRequestCall() {
        // Requests a server callback to the number while the loading overlay is shown. A reply
        // with data code 1002 and intellect enabled switches dial path by mode instead. A normal
        // success saves the bound number as a contact, stores the reply on MainActivity and closes
        // after the delay given in the reply; failure codes close after a delay of 1, and request
        // errors close at once.
        LogUtil.logi(TAG + "postRequestCall() 被调用 回拨");

        Arg.INSTANCE.setType(2);

        // 清除上次的呼叫记录
        SpCacheUtils.saveKaboPhoneNum(null);

        mRequestLayout.setVisibility(View.VISIBLE);  // 显示回拨加载的浮层

        RxHttpUtils.postJson("home/task/request_call")
                .add("callee", mTargetPhone)
                .asParser(new JsonParser<BaseResponseBean<CallIdBean>>(new TypeToken<BaseResponseBean<CallIdBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    UserDetail userDetailCache = SpCacheUtils.getUserDetailCache();
                    // The switch only applies when the request succeeded, the data code is 1002
                    // and the cached user has intellect set to 1.
                    if (dataBean.getCode() == 1 && dataBean.getData().code == 1002 && userDetailCache.intellect == 1) {

                        int intellectMode = userDetailCache.intellect_mode;
                        LogUtil.logi(TAG + "postRequestCall() intellectMode = " + intellectMode + ", isStartIntellect = " + isStartIntellect);
                        if (intellectMode < 1 && intellectMode > 9) {
                            return;
                        }
                        isStartIntellect = true; // 本次呼叫 需要执行切换到对应的 类型

                        // If intellect_mode is in none of the four mode lists, currMode keeps its
                        // previous value (null at first) and neither branch below starts a call.
                        filterMode(intellectMode);

                        mRequestLayout.setVisibility(View.GONE);  // 隐藏回拨加载的浮层

                        // Each of the four modes keeps the call id from this reply for the next
                        // request and shows the "switching mode" loading dialog.
                        if (currMode == CallCardIntellectMode.MODE_1
                             || currMode == CallCardIntellectMode.MODE_3
                                || currMode == CallCardIntellectMode.MODE_2
                                 || currMode == CallCardIntellectMode.MODE_4
                        ) {
                            mIntellectCallId = dataBean.getData().call_id;
                            showIntellectModeLoading(mLoadingDialogMsg);
                        }

                        // MODE_1 and MODE_3 continue with a direct dial; MODE_2 and MODE_4
                        // continue with a card dial; both then send is_intellect "1".
                        if (currMode == CallCardIntellectMode.MODE_1
                                || currMode == CallCardIntellectMode.MODE_3) {
                            postDirectDial();

                        } else if (currMode == CallCardIntellectMode.MODE_2 || currMode == CallCardIntellectMode.MODE_4) {
                            postCardCall();
                        }

                        return;
                    }

                    if (dataBean.getCode() == 1) {

                        String callerName = dataBean.getData().name;
                        String bindNbr = dataBean.getData().bindNbr;
                        // 把回拨号码存入通讯录
                        if (callerName != null && bindNbr != null) {
                            LogUtil.logi(TAG + "postRequestCall() 添加联系人到系统 start name = " + callerName + ", number = " + bindNbr);
                            CallUtils.INSTANCE.addContact(this, callerName, bindNbr);
                            LogUtil.logi(TAG + "postRequestCall() 添加联系人到系统 end");
                        }
                        LogUtil.logi(TAG + "postRequestCall() MainActivity.mCallIdBean = " + MainActivity.mCallIdBean + ", MainActivity.mCallIdBean = " + MainActivity.mCallIdBean);
                        MainActivity.mCallIdBean = dataBean.getData();
                        MainActivity.mCallIdBean.setMobile(mTargetPhone);

                        // The screen stays open for the number of units in the reply's time field
                        // before closing.
                        RxJavaUtils.delay(dataBean.getData().getTime(), l -> {
                            finish();
                        });
                    } else {
                        LogUtil.logi(TAG + "postRequestCall() 后台没有针对黑名单提供错误码，所以这里统一都设置标记");
                        MemCache.put("k_refresh_calllist", true);
                        CrmCallerApp.mCurrentCallId = -1;
                        ToastUtils.toast(dataBean.getMsg());
                        RxJavaUtils.delay(1, l -> {
                            finish();
                        });
                    }

                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/request_call 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                    finish();
                });
    }

    /**
     * Sets currMode by checking intellectMode against each mode's type list in the order MODE_1 to
     * MODE_4; a later match overwrites an earlier one, so a value listed for both MODE_1 and
     * MODE_3 ends as MODE_3. With no match currMode is left unchanged.
     */
    private void filterMode(int intellectMode) {
        LogUtil.logi(TAG + "filterMode() 被调用 intellectMode = " + intellectMode);
        // 拿到所有模式的type进行判断
        for (Integer i : CallCardIntellectMode.MODE_1.getType()) {
            LogUtil.logi(TAG + "filterMode() 被调用 设置 currMode 为 CallCardIntellectMode.MODE_1");
            if (i == intellectMode)
                currMode = CallCardIntellectMode.MODE_1;
        }
        for (Integer i : CallCardIntellectMode.MODE_2.getType()) {
            LogUtil.logi(TAG + "filterMode() 被调用 设置 currMode 为 CallCardIntellectMode.MODE_2");
            if (i == intellectMode)
                currMode = CallCardIntellectMode.MODE_2;
        }
        for (Integer i : CallCardIntellectMode.MODE_3.getType()) {
            LogUtil.logi(TAG + "filterMode() 被调用 设置 currMode 为 CallCardIntellectMode.MODE_3");
            if (i == intellectMode)
                currMode = CallCardIntellectMode.MODE_3;
        }
        for (Integer i : CallCardIntellectMode.MODE_4.getType()) {
            LogUtil.logi(TAG + "filterMode() 被调用 设置 currMode 为 CallCardIntellectMode.MODE_4");
            if (i == intellectMode)
                currMode = CallCardIntellectMode.MODE_4;
        }
    }

    /**
     * 查询号码状态后按账号的拨号类型发起呼叫
     */
    private void postMobileType() {
        RxHttpUtils.postJson("home/task/query_mobile_task_status")
                .add("mobile", mTargetPhone)
                .asParser(new JsonParser<BaseResponseBean<TaskIdBean>>(new TypeToken<BaseResponseBean<TaskIdBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    if (dataBean.getCode() == 1) {

                        // A null callType2 becomes an empty list, which takes the card-dial
                        // fallback below; pushed requests with no dial type reach here without the
                        // onCreate type check.
                        mCallType = callType2 != null ? callType2 : new ArrayList<>();

                        if (mCallType.size() == 1) {
                            if (StringUtils.equals(mCallType.get(0), "0")) {
                                LogUtil.logi(TAG + "postMobileType() 回拨");
                                //  增加兼容性 7.0以上才支持
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    LogUtil.logi(TAG + "postMobileType() 调用 postRequestCall() start");
                                    postRequestCall();
                                    LogUtil.logi(TAG + "postMobileType() 调用 postRequestCall() end");
                                }
                            } else if (StringUtils.equals(mCallType.get(0), "1")) {
                                LogUtil.logi(TAG + "postMobileType() 直拨");
                                postDirectDial();
                            } else if (StringUtils.equals(mCallType.get(0), "2")) {
                                int cardType = mCurrentUser.getCard_type();
                                LogUtil.logi(TAG + "postMobileType() 点拨 cardType = " + cardType);
                                // Card type 1 uses call forwarding through the local number; other
                                // card types use the server card dial.
                                if (cardType == 1) {
                                    showTest0Dialog1();
                                } else {
                                    postCardCall();
                                }
                            }
                        } else if (mCallType.size() > 1) {
                            LogUtil.logi(TAG + "postMobileType() 调用 showBottomSheetDialog()");
                            showBottomSheetDialog();
                        } else {
                            LogUtil.logi(TAG + "postMobileType() 调用 postCardCall()");
                            postCardCall();
                        }
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/query_mobile_task_status 发生异常 error = " + error);
                    LogUtil.logi(TAG + "postMobileType() CrmCallerApp.mCurrentCallId = " + CrmCallerApp.mCurrentCallId);

                    // 呼叫失败 清除状态
                    CrmCallerApp.mCurrentCallId = -1;
                    // 提示后台异常
                    ToastUtils.toast(R.string.api_error);
                });
    }


    /**
     * 按钮直拨
     */
    private void postDirectDial() {
        LogUtil.logi(TAG + "postDirectDial() 调用 直拨 isStartIntellect = " + isStartIntellect);
        // 清除上次的呼叫记录
        SpCacheUtils.saveKaboPhoneNum(null);

        String searchTxt = isStartIntellect ? "1" : "0";

        RxHttpUtils.postJson("home/task/direct_dial")
                .add("extension_number", mCurrentUser.getTelUser())
                .add("mobile", mTargetPhone)
                .add("call_id", mIntellectCallId)
                // 是否启用智能模式，1=启用，0=关闭
                .add("is_intellect", searchTxt)
                .asParser(new JsonParser<BaseResponseBean<DirectDialBean>>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    LogUtil.logi(TAG + "postDirectDial() isStartIntellect = " + isStartIntellect);
                    if (isStartIntellect) {
                        // 呼叫受限消失
                        dismissIntellectModeLoading();
                    }
                    if (dataBean.getCode() == 1) {
                        // 保存直拨数据
                        mNumberType = dataBean.getData().getNumber_type();
                        mTaskId = dataBean.getData().getTask_id();
                        mShow_status = dataBean.getData().getShow_status();
                        mCustom_name = dataBean.getData().getCustom_name();

                        // If reading the call id throws, the error is logged and mCallId keeps its
                        // previous value, so the call still proceeds.
                        try {
                            mCallId = dataBean.getData().getCall_id();
                        } catch (Exception exception) {
                            LogUtil.loge(TAG + "postDirectDial() getCall_id()发生异常 e.getMessage() = " + exception.getMessage() + ", e = " + exception);
                        }

                        // 刷新列表
                        MemCache.put("k_refresh_calllist", true);
                        MemCache.put("k_refresh_customerlist", true);
                        MemCache.put("k_refresh_remindlist", true);
                        MemCache.put("k_refresh_traffictask", true);
                        MemCache.put("k_refresh_companytask", true);
                        MemCache.put("k_refresh_opensea", true);

                        setInfo();
                        onCall();
                    } else {

                        // 1. 拨打失败时，检测到智能模式处于打开状态。直接流程转换至卡拨调用流程
                        filterMode(SpCacheUtils.getUserDetailCache().intellect_mode);
                        if (dataBean.getCode() == 0
                                && currMode == CallCardIntellectMode.MODE_1
                                && isStartIntellect
                        ) {
                            isStartIntellect = true;

                            // 呼叫受限提示用户
                            showIntellectModeLoading(mLoadingDialogMsg);

                            //  增加兼容性 6.0以上才支持
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                LogUtil.logi(TAG + "postDirectDial() 调用 postCardCall() start");
                                postCardCall();
                                LogUtil.logi(TAG + "postDirectDial() 调用 postCardCall() end");
                            }
                            return;
                        }

                        LogUtil.logi(TAG + "postDirectDial() 后台没有针对黑名单提供错误码，所以这里统一都设置标记");
                        MemCache.put("k_refresh_calllist", true);
                        CrmCallerApp.mCurrentCallId = -1;
                        ToastUtils.toast(dataBean.getMsg());
                        finish();
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/direct_dial 发生异常 error = " + error);
                    LogUtil.logi(TAG + "postDirectDial() isStartIntellect = " + isStartIntellect + ", CrmCallerApp.mCurrentCallId = " + CrmCallerApp.mCurrentCallId);
                    if (isStartIntellect) {
                        // 呼叫受限消失
                        dismissIntellectModeLoading();
                    }
                    CrmCallerApp.mCurrentCallId = -1;

                    // 提示后台异常
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * 更新错误记录状态
     *
     * @param status 错误记录状态
     */
    private void postNumberStatusForError(int status, boolean isFinish) {
        LogUtil.logi(TAG + "postNumberStatusForError() 被调用 status = " + status + ", isFinish = " + isFinish);
        RxHttpUtils.postJson("home/task/update_number_status")
                .add("mobile", mTargetPhone)
                .add("call_status", 1)
                .add("missed_status", status)
                .asParser(new JsonParser<BaseResponseBean<DirectDialBean>>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    if (isFinish) {
                        LogUtil.logi(TAG + "postNumberStatusForError() finish");
                        finish();
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/update_number_status 发生异常 error = " + error);
                    // 提示后台异常
                    ToastUtils.toast(R.string.api_error);
                    if (isFinish) {
                        LogUtil.logi(TAG + "postNumberStatusForError() finish");
                        finish();
                    }
                });
    }

    /**
     * 监听耳机拔插事件
     */
    private void registerHeadsetReceiver() {
        LogUtil.logi(TAG + "registerHeadsetReceiver() 被调用 start");

        headsetReceiver = new HeadsetReceiver();
        final IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);

        LogUtil.logi(TAG + "registerHeadsetReceiver() 被调用 end");
    }

    /**
     * 使用本机号码发起呼叫转移
     */
    private void showTest0Dialog1() {
        String localPhoneNum = SpCacheUtils.getLocalPhoneNum();
        LogUtil.logi(TAG + "showTest0Dialog1() 被调用 localPhoneNum = " + localPhoneNum);
        if (ObjectUtils.isEmpty(localPhoneNum)) {
            ToastUtils.toast("检测到本地手机号未填写,无法发起呼叫转移,请前往设置页面进行填写.", Toast.LENGTH_LONG);
            finish();
            return;
        }
        // 发起呼叫转移
        startCallForwarding(localPhoneNum);

    }

    /**
     * 处理其他平台推送过来的呼叫请求：
     * 先确认推送的呼叫是否仍有效，再按拨号方式拨号
     *
     * @param callAction
     */
    private void initCallOut(CallAction callAction) {
        LogUtil.logi(TAG + "initCallOut() 被调用 callAction = " + callAction);
        if (callAction.getTag() == null) { // 参数无效
            LogUtil.logi(TAG + "initCallOut() 参数校验不合法");
            ToastUtils.toast(R.string.params_verification_failed);
            finish();
            return;
        }
        // The cast assumes the tag is a String; another type would throw here.
        String callId = (String) callAction.getTag();
        // 判断手机是否可以拨号
        if (!CallUtils.INSTANCE.canCall(this)) {
            LogUtil.logi(TAG + "initCallOut() 当前手机无法进行拨号，请稍后再试");
            ToastUtils.toast("当前手机无法进行拨号，请稍后再试");
            // 回调后台 拨打状态是失败的
            postDialFailureState(callAction, new SuperCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtil.logi(TAG + "initCallOut() postDialFailureState() success data  = " + data);
                    finish();
                }

                @Override
                public void onFailure(Throwable error) {

                    LogUtil.loge(TAG + "initCallOut() postDialFailureState() error error.getMessage() = " + error.getMessage() + ", error = " + error);
                    finish();
                }
            });
            return;
        }
        RxHttpUtils.postJson("home/task/getPushCallStatus")
                .add("id", callId)
                .asParser(new JsonParser<BaseResponseBean<PushCallStateBean>>(new TypeToken<BaseResponseBean<PushCallStateBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {

                    if (dataBean.getCode() == 1) {

                        if (dataBean.getData() != null && dataBean.getData().isEffective()) {

                            LogUtil.loge(TAG + "initCallOut() 调用 拨打操作 postDial() start");

                            postDial(callAction);

                            LogUtil.loge(TAG + "initCallOut() 调用 拨打操作 postDial() end");

                        } else {
                            // 呼叫超时，请重新在电脑上拨号！
                            LogUtil.loge(TAG + "initCallOut() 呼叫超时，请重新在电脑上拨号");
                            new MaterialDialog.Builder(this)
                                    .content("呼叫超时，请重新在电脑上拨号。")
                                    .positiveText(R.string.text_confirm)
                                    .onPositive((dialog, which) -> {
                                        finish();
                                    })
                                    .build()
                                    .show();
                        }
                    } else {
                        ToastUtils.toast(dataBean.getMsg());
                        finish();
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/getPushCallStatus 发生异常 error = " + error);
                    // 提示后台异常
                    ToastUtils.toast(R.string.api_error);
                    finish();
                });
    }

    /**
     * 拨号打电话
     * @param callAction
     */
    private void postDial(CallAction callAction) {
        LogUtil.logi(TAG + "postDial() 被调用 callAction.getDialType() = " + callAction.getDialType() + ", callAction = " + callAction);
        if (callAction.getDialType() == null) { // 无指定拨号方式，进行默认操作
            LogUtil.logi(TAG + "postDial() 无指定 拨号方式，进行默认操作");
            postMobileType();
        } else {
            switch (callAction.getDialType()) {
                // There is no break after the card-dial log, so execution continues into the
                // click-dial case.
                case CARD_DIAL: // 卡拨与点拨走同一流程
                    LogUtil.logi(TAG + "postDial() 卡拨 - 普通拨号");
                case CLICK_DIAL:

                    LogUtil.logi(TAG + "postDial() 卡拨 - 点击拨号");
                    postCardCall();
                    break;
                case BACK_DIAL:
                    LogUtil.logi(TAG + "postDial() 回拨");
                    //  增加兼容性 7.0以上才支持
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LogUtil.logi(TAG + "postDial() 调用 postRequestCall() start");
                        postRequestCall();
                        LogUtil.logi(TAG + "postDial() 调用 postRequestCall() end");
                    }
                    break;
                default:
                    LogUtil.loge(TAG + "postDial() 暂不支持此拨号方式 暂时没有其他类型的外拨");
                    new MaterialDialog.Builder(this)
                            .content("暂不支持此拨号方式")
                            .positiveText(R.string.text_confirm)
                            .onPositive((dialog, which) -> {
                                finish();
                            })
                            .build()
                            .show();
                    break;
            }
        }
    }

    /**
     * 回调后台 拨打失败状态
     * @param callAction
     * @param callback
     */
    private void postDialFailureState(CallAction callAction, SuperCallback<Boolean> callback) {
        LogUtil.logi(TAG + "postDialFailureState() 被回调 callAction = " + callAction);
        if (callAction == null || callAction.getTag() == null) { // 参数无效
            LogUtil.loge(TAG + "postDialFailureState() 参数校验不合法");
            ToastUtils.toast(R.string.params_verification_failed);
            finish();
            return;
        }
        String callId = (String) callAction.getTag();
        RxHttpUtils.postJson("home/task/updateIphoneStatus")
                .add("id", callId)
                .add("iphone_status", 1)
                .asParser(new JsonParser<BaseResponseBean<PushCallStateBean>>(new TypeToken<BaseResponseBean<PushCallStateBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/updateIphoneStatus 发生异常 error = " + error);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                });
    }


    /**
     * 空闲智能模式加载弹框
     */
    private YueKeHuLoadingDialog mIntellectModeLoadingDialog = null;
    /**
     * Empty until the intellect flow stores the callback reply's call id; card and direct dial
     * requests always send it as call_id.
     */
    private String mIntellectCallId = "";

    /**
     * Creates the loading dialog on first use and otherwise only updates its message; if it is
     * already loading, show is skipped so the dialog is not shown twice.
     */
    private void showIntellectModeLoading(String msg) {
        LogUtil.logi(TAG + "showIntellectModeLoading() 被回调 message = " + msg);
        if (mIntellectModeLoadingDialog == null) {
            mIntellectModeLoadingDialog = new YueKeHuLoadingDialog(this, msg);
        } else {
            mIntellectModeLoadingDialog.setTipMsg(msg);
        }

        if (mIntellectModeLoadingDialog.isLoading()) return;
        mIntellectModeLoadingDialog.show();
        LogUtil.logi(TAG + "showIntellectModeLoading() end");
    }

    /**
     * Dismisses only when the dialog exists and is showing, so callers can invoke it after any
     * reply.
     */
    private void dismissIntellectModeLoading() {
        LogUtil.logi(TAG + "dismissIntellectModeLoading() 被回调 mIntellectModeLoadingDialog = " + mIntellectModeLoadingDialog);
        if (mIntellectModeLoadingDialog != null && mIntellectModeLoadingDialog.isShowing()) {
            mIntellectModeLoadingDialog.dismiss();
        }
    }

    /**
     * Message shown while the intellect flow switches dial path after a restricted callback.
     */
    private final static String mLoadingDialogMsg = "呼叫受限切换模式中，请稍等！";


}
