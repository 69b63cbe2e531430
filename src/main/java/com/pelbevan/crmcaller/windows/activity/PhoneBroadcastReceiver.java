/*
 * Reacts to phone broadcasts. Outgoing-call intents are only logged. For any other action it reads
 * the current call state from TelephonyManager. An off-hook state writes a flag and timestamp into
 * static fields of Constants, and an idle state posts a sticky EventBus Event. Other parts of the
 * app learn of the call through that shared state and event.
 */
package com.pelbevan.crmcaller.windows.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.ebbean.Event;

import org.greenrobot.eventbus.EventBus;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "PhoneBroadcastReceiver";
    TelephonyManager telMgr;
    public static int statusCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logi(TAG, "onReceive() 被调用 context = "+context+", intent = "+intent);
        telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);     //获取系统服务
        LogUtil.logi(TAG, "ACTION:" + intent.getAction());
        String callPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        LogUtil.logi(TAG, "intent.getAction()===="+callPhoneNumber);
        // Outgoing-call broadcasts skip the state check, and the dialed number above is only
        // logged.
        if (!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            //根据不同电话状态做处理
            LogUtil.logi(TAG, "telMgr.getCallState() ===" + telMgr.getCallState());
            switch (telMgr.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.logi(TAG,"监听到手机来电了");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.logi(TAG, "监听到手机响铃了");
                    Constants.IS_CALL_STATE_OFFHOOK = true;
                    // Wall-clock milliseconds of the off-hook moment.
                    Constants.mOffHookTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.logi(TAG,"监听到手机挂断了");
                    // Because the event is sticky, a subscriber that registers after the hang-up
                    // still receives this Event(6).
                    EventBus.getDefault().postSticky(new Event(6));
                    break;
            }
        }
    }
}
