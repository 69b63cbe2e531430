package com.pelbevan.crmcaller.windows.activity.viewmodel.call.fragment;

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
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.CrmCallerApp;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.base.widget.NiceImageView;
import com.pelbevan.crmcaller.base.widget.TouchSwitchButton;
import com.pelbevan.crmcaller.entity.bean.CallInfoBean;
import com.pelbevan.crmcaller.entity.bean.CallInfoDateBean;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.AudioUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.utils.notification.NotificationUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Arrays;

import net.gotev.sipservice.SipServiceCommand;

import org.pjsip.pjsua2.pjsip_status_code;

public class IncomeFragment extends BaseActivity {

    public static final String TAG = "IncomeFragment - ";

    @BindView(R.id.riv_header)
    NiceImageView mHeader;
    @BindView(R.id.tv_phone)
    AppCompatTextView mPhone;
    @BindView(R.id.tv_phone_small)
    AppCompatTextView mPhoneSmall;
    @BindView(R.id.iv_sound)
    AppCompatImageView mSound;
    @BindView(R.id.iv_speaker)
    AppCompatImageView mSpeaker;
    @BindView(R.id.tsb_btn)
    TouchSwitchButton mSwitchBtn;
    @BindView(R.id.ll_call)
    LinearLayout mCallLayout;
    @BindView(R.id.ch_timer)
    Chronometer mTimer;

    @BindView(R.id.fl_overlay)
    View mFlOverlay;//覆盖层

    private boolean mIsSpeaker = false;//默认扬声器为关闭
    private boolean mIsMute = false;//默认未静音
    private int mNumberType = 0;//当前拨打的电话归类
    private int mTaskId;//当前任务Id

    private PowerManager mPowerManager;//电源管理器
    private PowerManager.WakeLock mWakeLock;

    private SensorManager mSensorManager;//距离感应管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 透明状态栏
        StatusBarUtils.translucent(this, Color.parseColor("#2F3D40"));

        registerHeadsetReceiver();//注册广播

        onListener();//设置监听

        postCustomerInfo();//获取用户信息

        SystemService();//系统服务绑定

    }

    /**
     * 挂断
     */
    @OnClick(R.id.iv_hangup)
    public void onTerminate() {
        LogUtil.logi(TAG + "onTerminate() CrmCallerApp.mCurrentCallId = " + CrmCallerApp.mCurrentCallId + ", CrmCallerApp.mSipAccount = " + CrmCallerApp.mSipAccount);
        if (CrmCallerApp.mCurrentCallId != -1) {
            if (CrmCallerApp.mSipAccount == null) return;
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = NotificationUtils.INSTANCE.generateServiceNotification(this);
            }

            SipServiceCommand.hangUpCall(this, CrmCallerApp.mSipAccount.getIdUri(), CrmCallerApp.mIncomeCallId, notification);

        } else {

            mTimer.stop();
            finish();//结束当前页面
        }


    }

    /**
     * 扬声器切换
     */
    @OnClick(R.id.iv_speaker)
    public void onSpeaker() {

        NotificationManager notificationManager = (NotificationManager) XUI.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //7.0以上机型需要取得权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XUI.getContext().startActivity(intent);
            return;
        }

        if (!mIsSpeaker) mSpeaker.setImageResource(R.drawable.ic_speaker_un);
        else mSpeaker.setImageResource(R.drawable.ic_speaker);

        mIsSpeaker = !mIsSpeaker;//状态取反

        AudioUtils.setAudioSpeaker(this, mIsSpeaker);
    }

    /**
     * 静音
     */
    @OnClick(R.id.iv_mute)
    public void onMute() {

        if (!mIsMute) mSound.setImageResource(R.drawable.ic_silence_un);
        else mSound.setImageResource(R.drawable.ic_silence);

        mIsMute = !mIsMute;

        if (CrmCallerApp.mSipAccount == null) return;

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = NotificationUtils.INSTANCE.generateServiceNotification(this);
        }

        SipServiceCommand.toggleCallMute(this, CrmCallerApp.mSipAccount.getIdUri(), CrmCallerApp.mIncomeCallId, notification);
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//禁止返回键
            LogUtil.logi(TAG + "onKeyDown() 黑屏期间禁用返回键 mFlOverlay = " + mFlOverlay);
            //覆盖层显示的时候
            if (mFlOverlay.getVisibility() == View.VISIBLE) return true;
            if (CrmCallerApp.mIncomeCallId != -1) {
                LogUtil.logi(TAG + "onKeyDown() 正在通话，请结束通话后返回");
                ToastUtils.toast("正在通话，请结束通话后返回");
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//增加音量
            LogUtil.logi(TAG + "onKeyDown() 音量上键");
            AudioUtils.addCallerVolume(this);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//减小音量
            LogUtil.logi(TAG + "onKeyDown() 音量下键");
            AudioUtils.subCallerVolume(this);
        }

        return true;
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {

        unregisterReceiver(headsetReceiver);//取消订阅
        mSensorManager.unregisterListener(sensorEventListener);
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
        }

        super.onDestroy();
        // 透明状态栏
        StatusBarUtils.translucent(this, ResUtils.getColor(R.color.colorAccent));
        CrmCallerApp.stopVibrator();
    }

    /**
     * 系统服务初始化
     */
    private void SystemService() {

        //电源服务
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getSimpleName());

        //距离感应传感器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);

    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            LogUtil.logi(TAG + "onSensorChanged() 回调 event = { accuracy = " + event.accuracy + ", timestamp" + event.timestamp + ", values = " + Arrays.toString(event.values) + ", sensor = " + event.sensor + " }");

            float[] its = event.values;
            LogUtil.logi(TAG + "onSensorChanged() its = " + Arrays.toString(its) + ", event.sensor.getType() = " + event.sensor.getType());
            if (mWakeLock == null || its == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY)
                return;
            if (its[0] == 0.0) {//贴近手机
                LogUtil.logi(TAG + "onSensorChanged() 贴近手机");
                if (mWakeLock.isHeld()) {

                    LogUtil.logi(TAG + "onSensorChanged() 取消计数,防止多次held，无法完全释放");
                    mWakeLock.setReferenceCounted(false);
                    LogUtil.logi(TAG + "onSensorChanged() 释放设备电源锁");
                    mWakeLock.release();

                    LogUtil.logi(TAG + "onSensorChanged() 调节屏幕亮度");
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = 0;
                    getWindow().setAttributes(lp);
                    LogUtil.logi(TAG + "onSensorChanged() 隐藏遮罩层 mFlOverlay = " + mFlOverlay);
                    if (mFlOverlay != null) mFlOverlay.setVisibility(View.VISIBLE);

                }
            } else {//远离手机
                LogUtil.logi(TAG + "onSensorChanged() 远离手机");
                if (!mWakeLock.isHeld()) {

                    LogUtil.logi(TAG + "onSensorChanged() 申请设备电源锁");
                    mWakeLock.acquire();
                    LogUtil.logi(TAG + "onSensorChanged() 调节屏幕亮度");
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = -1;
                    getWindow().setAttributes(lp);
                    LogUtil.logi(TAG + "onSensorChanged() 隐藏遮罩层 mFlOverlay = " + mFlOverlay);
                    if (mFlOverlay != null) mFlOverlay.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            LogUtil.logi(TAG + "onAccuracyChanged() 回调 accuracy = " + i + ", sensor = " + sensor);
        }
    };

    /**
     * 设置监听
     */
    private void onListener() {
        mSwitchBtn.setOnToLeftSelectedListener(() -> {//左侧挂断
            handleIncome(false);

            return 0;
        });

        mSwitchBtn.setOnToRightSelectedListener(() -> {//右侧接听
            handleIncome(true);
            mSwitchBtn.setVisibility(View.GONE);
            mCallLayout.setVisibility(View.VISIBLE);
            return 0;
        });
    }

    private HeadsetReceiver headsetReceiver; // 广播接受者监听耳机状态

    /**
     * 注册耳机广播
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        //创建意图过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);//插头广播
        registerReceiver(headsetReceiver, filter);
    }

    /**
     * 设置通话方的信息
     */
    private void setInfo(String name, int isEncry) {
        LogUtil.logi("IncomeFragment - " + "setInfo() 被调用" + " name = " + name + ", isEncry = " + isEncry);
        if (!StringUtils.isEmpty(name)) mPhone.setText(name);
        else {
            mPhone.setText(Utils.getMobile(CrmCallerApp.mIncomePhone, isEncry));
        }
        mPhoneSmall.setText(Utils.getMobile(CrmCallerApp.mIncomePhone, isEncry));
    }

    /**
     * 设置头像
     */
    public void setHeader() {
        mHeader.setVisibility(View.VISIBLE);
        if (mNumberType == 0) {//属于我的客户
            mHeader.setImageResource(R.drawable.own_customer);
        } else if (mNumberType == 1) {//私海任务
            mHeader.setImageResource(R.drawable.company_task);
        } else if (mNumberType == 2) {//费率任务
            mHeader.setImageResource(R.drawable.rate_task);
        } else if (mNumberType == 3) {//公司预约
            mHeader.setImageResource(R.drawable.company_book);
        } else if (mNumberType == 4) {//公海
            mHeader.setImageResource(R.drawable.open_sea);
        }
    }

    /**
     * 通话处理
     *
     * @param isConnect true:接听 false:拒接
     */
    private void handleIncome(boolean isConnect) {
        LogUtil.logi(TAG + "handleIncome() 被调用 accept = " + isConnect + ", CrmCallerApp.mSipAccount = " + CrmCallerApp.mSipAccount);
        //停止震动
        CrmCallerApp.stopVibrator();

        if (CrmCallerApp.mSipAccount == null) return;

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = NotificationUtils.INSTANCE.generateServiceNotification(this);
        }

        if (isConnect) {
            SipServiceCommand.acceptIncomingCall(this, CrmCallerApp.mIncomeAcountId, CrmCallerApp.mIncomeCallId, notification);
            mTimer.setVisibility(View.VISIBLE);
            mTimer.setBase(SystemClock.elapsedRealtime()); // 从当前系统运行时间开始
            mTimer.start();
        } else {
            SipServiceCommand.declineIncomingCall(this, CrmCallerApp.mIncomeAcountId, CrmCallerApp.mIncomeCallId, notification);
            mTimer.stop();
            finish();
        }

    }

    /**
     * 获取客户信息
     */
    private void postCustomerInfo() {
        RxHttpUtils
                .postJson("home/task/get_call_info")
                .add("mobile", CrmCallerApp.mIncomePhone.replace("\"", ""))
                .asParser(new JsonParser<BaseResponseBean<CallInfoDateBean>>(new TypeToken<BaseResponseBean<CallInfoDateBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(dataBean -> {
                    if (dataBean.getCode() == 1) {
                        CallInfoBean info = dataBean.getData().getData();//获取到客户信息
                        mNumberType = info.getNumber_type();//获取到当前电话归类
                        mTaskId = info.getTask_id();//获取taskId
                        setInfo(info.getCustom_name(), info.getShow_status());//设置名称
                    }
                    setHeader();
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 " + "home/task/get_call_info" + " 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                    setHeader();
                });
    }

    /**
     * 接收事件
     */
    @Override
    protected void receiveEvent(Event event) {
        LogUtil.logi(TAG + "receiveEvent() 被调用 CrmCallerApp.mIncomePhone = " + CrmCallerApp.mIncomePhone + ", mNumberType = " + mNumberType + ", mTaskId = " + mTaskId + ", CrmCallerApp.mIncomeCallId = " + CrmCallerApp.mIncomeCallId + ", event = " + event);
        if (event.getCode() == 2) {//关闭当前通话界面
            pjsip_status_code code = (pjsip_status_code) event.getData();//获取到实际数据
            mTimer.stop();

            if (pjsip_status_code.PJSIP_SC_OK == code) {
                Bundle bundle = new Bundle();

                bundle.putString("k_customer_mobile", CrmCallerApp.mIncomePhone);
                bundle.putInt("k_call_status", 2);

                bundle.putInt("k_number_type", mNumberType);
                bundle.putInt("k_task_id", mTaskId);
                bundle.putString("k_call_id", String.valueOf(CrmCallerApp.mIncomeCallId));
                openNewPage(EditClientSubFragment.class, bundle);
            }

            finish();
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income;
    }

    /**
     * 耳机广播接收者
     */
    class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.logi(TAG + "onReceive() 被回调 action = " + action);
            if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                // 获取状态
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {//耳机插入时关闭扬声器
                    LogUtil.logi(TAG + "onReceive() 耳机已插入 mIsSpeaker = " + mIsSpeaker);
                    mIsSpeaker = false;
                    AudioUtils.setAudioSpeaker(context, mIsSpeaker);
                }
            }
        }
    }
}
