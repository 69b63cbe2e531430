/*
 * Decides what follows a finished phone call and publishes the outcome through two LiveData fields
 * that observers read. newCall stores the call as the current one and then takes one of two paths,
 * chosen by the cached dial-number setting. One path uses the off-hook flags shared in Constants.
 * The other queries the server for the call status and retries while that status is still unknown.
 * A connected call yields a Bundle on followUpLiveData, an unanswered one yields the number on
 * stateTagLiveData, and onCleared drops the lifecycle owner so no further queries start.
 */
package com.pelbevan.crmcaller.support;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.bean.CallIdBean;
import com.pelbevan.crmcaller.entity.bean.MobileData;
import com.pelbevan.crmcaller.entity.bean.MobileStatus;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.spbean.KaBoPhoneMunBean;
import com.pelbevan.crmcaller.support.net.ResultLivaData;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;

import org.greenrobot.eventbus.EventBus;

public class CallAfterHandler {
    public static final String TAG = "CallAfterHandler - ";
    /**
     * Receives a Bundle keyed k_customer_mobile, k_call_status, k_number_type, k_task_id and
     * k_call_id for a connected call; the off-hook path fills the last four with -1 or "-1".
     */
    public ResultLivaData<Bundle> followUpLiveData = new ResultLivaData<>();
    /**
     * Receives the dialled number when the server reports the call as not connected (status 1).
     */
    public ResultLivaData<String> stateTagLiveData = new ResultLivaData<>();
    /**
     * The latest call passed to newCall; pending retries compare against it by reference, so a
     * newer call ends retries for an older one.
     */
    private CallIdBean currentCall;
    private LifecycleOwner lifecycleOwner;
    /**
     * Milliseconds after Constants.mOffHookTime during which an off-hook hang-up is ignored.
     */
    private long mOffHookValidTime = 5000;

    public CallAfterHandler(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * A null cached number or one flagged as X takes the off-hook path; any other cached number is
     * checked with the server, and its retry window starts at this moment.
     */
    public void newCall(CallIdBean call) {
        LogUtil.logi(TAG+"newCall() 被调用 call = "+call);
        currentCall = call;
        KaBoPhoneMunBean kaboPhoneNum = SpCacheUtils.getKaboPhoneNum();
        if (kaboPhoneNum == null || kaboPhoneNum.isXPhoneNum()) {//点拨的直接处理
            handleCallStatus(call);
        }else {
            LogUtil.logi(TAG+"newCall() 普通卡拨的无需处理 kaboPhoneNum = "+kaboPhoneNum);
            getCardMobileStatus(call, System.currentTimeMillis());//查询卡拨状态（呼转时设置removeTransfer）
        }
    }

    /**
     * 通话状态尚未获取到时，延迟2秒后重新查询
     */
    private void handler(CallIdBean call, Long time) {
        LogUtil.logi(TAG+"handler() 被调用 time = "+time + ", call = "+call);
        //超出5秒或者有新的电话时放弃
        if ((System.currentTimeMillis() - time) <= 5000 && call == currentCall) {
            LogUtil.logi(TAG+"handler() 调用 RxJavaUtils.delay start");
            RxJavaUtils.delay(2, o -> getCardMobileStatus(call, time));
            LogUtil.logi(TAG+"handler() 调用 RxJavaUtils.delay() end");
        } else {
            LogUtil.logi(TAG+"handler() 超出5秒还未获取到（放弃）或者 有新的电话，放弃处理旧的 call = "+call, ", currentCall = "+currentCall);
        }
    }

    /**
     * Acts only when Constants.IS_CALL_STATE_OFFHOOK is set; both shared static values are reset
     * here, so one off-hook event is handled at most once.
     */
    private void handleCallStatus(CallIdBean callBean) {
        LogUtil.logi(TAG+"handleCallStatus() 被调用 callBean = "+callBean);
        LogUtil.logi(TAG+"handleCallStatus() Constants.IS_CALL_STATE_OFFHOOK = " + Constants.IS_CALL_STATE_OFFHOOK + "time = " + (System.currentTimeMillis() - Constants.mOffHookTime));
        if(Constants.IS_CALL_STATE_OFFHOOK){
            LogUtil.logi(TAG+"handleCallStatus() 接通挂断之后 Constants.mOffHookTime = "+Constants.mOffHookTime);
            // Example: an off-hook time 3000 ms ago is below 5000, so the flags are cleared and no
            // Bundle is sent; 7000 ms ago sends the Bundle. An mOffHookTime of 0 skips this
            // filter.
            if(Constants.mOffHookTime != 0 && ((System.currentTimeMillis() - Constants.mOffHookTime) < mOffHookValidTime)){
                //在5秒内时过滤
                Constants.IS_CALL_STATE_OFFHOOK = false;
                Constants.mOffHookTime = 0;
                return;//直接返回
            }
            Bundle args = new Bundle();
            args.putString("k_customer_mobile", callBean.getMobile());
            args.putInt("k_call_status", -1);
            args.putInt("k_number_type", -1);
            args.putInt("k_task_id", -1);
            args.putString("k_call_id", "-1");
            followUpLiveData.onSuccess(args);
            Constants.IS_CALL_STATE_OFFHOOK = false;
            Constants.mOffHookTime = 0;
        }
        LogUtil.logi(TAG+"handleCallStatus() 未接通挂断的");
    }

    private void getCardMobileStatus(CallIdBean call, Long time) {
        LogUtil.logi(TAG+"getCardMobileStatus() 被调用 call = "+call + ", time = "+time + ", lifecycleOwner = "+lifecycleOwner);
        // Null once onCleared has run, so neither first queries nor retries are sent after that.
        if (lifecycleOwner == null) {
            return;
        }
        String number = call.getMobile();
        // RxLife.asOnMain binds the request to lifecycleOwner and delivers results on the main
        // thread.
        RxHttpUtils.postJson("home/task/getCardMobileStatus")
                .add("mobile", number)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<MobileData>>() {}))
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(bean -> {
                    // A response without code 1 and data is ignored and schedules no retry, so it
                    // ends the status check for this call.
                    if (bean.getData() != null&&bean.getCode() == 1) {
                        MobileData mobileData = bean.getData();
                        MobileStatus mobile = mobileData.getData();
                        // Even for a connected call, the Bundle is sent only if the cached number
                        // is still null or flagged as X when the response arrives.
                        if (mobile.getCall_status() == 2) {//已接通 
                            KaBoPhoneMunBean kaboPhoneNum = SpCacheUtils.getKaboPhoneNum();
                            LogUtil.logi(TAG+"getCardMobileStatus() 已接通 kaboPhoneNum = "+kaboPhoneNum);
                            if (kaboPhoneNum == null || kaboPhoneNum.isXPhoneNum()) {
                                LogUtil.logi(TAG+"getCardMobileStatus() XPhoneNum在普通卡拨和点拨时被设置为true");
                                Bundle args = new Bundle();
                                args.putString("k_customer_mobile", mobile.getMobile());
                                args.putInt("k_call_status", mobile.getCall_status());
                                args.putInt("k_number_type", call.getNumber_type());
                                args.putInt("k_task_id", call.getTask_id());
                                args.putString("k_call_id", call.getCall_id());
                                followUpLiveData.onSuccess(args);
                            }else {
                                LogUtil.logi(TAG+"getCardMobileStatus() 普通的不弹");
                            }
                        } else if (mobile.getCall_status() == 1) {//未接通
                            LogUtil.logi(TAG+"getCardMobileStatus() 未接通 number = "+number);
                            stateTagLiveData.onSuccess(number);
                        } else if (mobile.getCall_status() == 0) {
                            LogUtil.logi(TAG+"getCardMobileStatus() 未拨打(还未获取到真实状态，等待重试) call = "+call + ", time = "+time);
                            handler(call, time);
                        }
                        // 重新保存用户信息，transfer为1时设置removeTransfer
                        UserDetail userInfo = SpCacheUtils.getUserDetailCache();
                        // Runs after every accepted response whatever the status, so each status-0
                        // retry also re-saves the user cache and posts Event(7) again.
                        LogUtil.logi(TAG+"getCardMobileStatus() 重新保存 start userDetailCache = "+userInfo);
                        if (userInfo.getTransfer() == 1) {
                            LogUtil.logi(TAG+"getCardMobileStatus() 调用 setRemoveTransfer(1)");
                            userInfo.setRemoveTransfer(1);
                        }
                        SpCacheUtils.saveUserDetailCache(userInfo);
                        EventBus.getDefault().postSticky(new Event(7));//通知 MainActivity 解除呼叫转移
                        LogUtil.logi(TAG+"getCardMobileStatus() 重新保存 end");
                    }
                }, error -> {
                    // Errors are only logged; no retry follows, so neither LiveData receives a
                    // value for this call.
                    LogUtil.loge(TAG+"请求 home/task/getCardMobileStatus 发生异常 error = "+error);
                });
    }

    /**
     * Only the owner is released; currentCall and the LiveData values stay as they are.
     */
    public void onCleared() {
        LogUtil.logi(TAG+"onCleared() 被调用 lifecycleOwner = "+lifecycleOwner);
        this.lifecycleOwner = null;
    }

}
