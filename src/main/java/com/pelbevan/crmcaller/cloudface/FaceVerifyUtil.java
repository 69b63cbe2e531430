/*
 * Fetches face-verification credentials from the backend endpoint home/user/getFaceId, starts the
 * cloud face-verification SDK with the first returned record, and reports the outcome to a
 * caller-supplied Handler. Either request method stores the caller's Handler in mHandler and then
 * posts the request. A reply with code 1 and a non-empty list goes to openCloudFaceService, which
 * packs the credentials and display flags into a Bundle and initialises the SDK. The login
 * listener starts verification, and the result listener sends VERIFY_SUCCESS or VERIFY_FAIL to
 * mHandler. There is one shared instance, so every call replaces mHandler and only the most
 * recently supplied Handler gets the result.
 */
package com.pelbevan.crmcaller.cloudface;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SuperCallback;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.xuexiang.xutil.tip.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * Singleton; the state kept across calls is the Handler and the fixed settings below.
 */
public class FaceVerifyUtil {

    private final String TAG = "FaceVerifyUtil - ";
    /**
     * Message.what codes sent to mHandler from onFinish; obj holds the order number, or an empty
     * string when the SDK gives no result.
     */
    public static final int VERIFY_SUCCESS = 1;
    public static final int VERIFY_FAIL = 2;
    /**
     * Written by each request method and read later, asynchronously, in onFinish.
     */
    private Handler mHandler;

    /**
     * Copied into the SDK Bundle; isShowSuccess also decides whether onFinish shows its own toast.
     */
    private boolean isShowSuccess = false;//是否显示刷脸成功页面
    private boolean isShowFail = false;//是否显示刷脸失败页面
    private boolean isRecordVideo = false;//控制是否录制刷脸过程
    private boolean isEnableCloseEyes = false;//控制是否提示闭眼动作
    private boolean isPlayVoice = true;//控制是否播放语音
    private String color = "black";//刷脸页面的主题颜色
    private String compareType = "idCard";//参与比对的留底照类型

    /**
     * Holder is initialised by the JVM on first access, so the instance is created once, on the
     * first getInstance call.
     */
    public static FaceVerifyUtil getInstance() {
        return Holder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private FaceVerifyUtil() {
    }

    private static final class Holder {
        static final FaceVerifyUtil instance = new FaceVerifyUtil();
    }

    //获取 faceId, orderNo, userId, sign, nonce, appid, licence 后拉起刷脸
    public void getFaceId(BaseSubFragment fragment, Handler handler) {
        LogUtil.logi(TAG + "getFaceId() 被调用 fragment = " + fragment.getClass().getSimpleName() + ", handler = " + handler);
        // Must be stored before the request, because the result reaches this Handler only after
        // the SDK callbacks finish.
        mHandler = handler;

        // Posts with no body fields; RxLife.asOnMain delivers callbacks on the main thread, bound
        // to the fragment's lifecycle.
        RxHttpUtils.postJson("home/user/getFaceId")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<List<FaceBean>>>() {
                }))
                .as(RxLife.asOnMain(fragment))
                .subscribe(response -> {
                    BaseResponseBean<List<FaceBean>> responseBean = response;
                    LogUtil.logi(TAG + "getFaceId() 被调用 fragment = " + fragment.getClass().getSimpleName() + ", fragment.getContext() = " + fragment.getContext());
                    // All four checks must hold to launch the SDK: code 1, a non-null and
                    // non-empty list, and an attached fragment. For example, code 1 with an empty
                    // list falls to the else branch and only shows msg, if msg is non-empty.
                    if (responseBean.getCode() == 1 && responseBean.getData() != null && responseBean.getData().size() > 0 && fragment.getContext() != null) {
                        FaceVerifyUtil.getInstance().openCloudFaceService(fragment.getContext(), responseBean.getData().get(0));
                    } else {
                        if (!TextUtils.isEmpty(responseBean.getMsg())) {
                            ToastUtils.toast(responseBean.getMsg());
                        }
                    }
                }, error -> {
                    // Network or parse failures show a generic message; mHandler is not notified
                    // in this case.
                    LogUtil.loge(TAG + "getFaceId() 请求 home/user/getFaceId 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Same flow as getFaceId, but sends name and card in the body and also reports the raw reply
     * or error to superCallback.
     */
    public void getFaceIdPersonalVerify(BaseSubFragment fragment, Handler handler, String name, String idCard, SuperCallback<BaseResponseBean<List<FaceBean>>> superCallback) {
        LogUtil.logi(TAG + "getFaceIdPersonalVerify() 被调用 fragment = " + fragment.getClass().getSimpleName() + ", handler = " + handler + ", callback = " + superCallback);
        mHandler = handler;

        // The param is held in a variable so the two body fields can be added before parsing.
        RxHttp$JsonParam param = RxHttpUtils.postJson("home/user/getFaceId");
        param.add("name", name);
        param.add("card", idCard);


        param.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<List<FaceBean>>>() {
                }))
                .as(RxLife.asOnMain(fragment))
                .subscribe(response -> {
                    BaseResponseBean<List<FaceBean>> responseBean = response;
                    // The callback receives every reply, including non-1 codes, before any toast
                    // or SDK launch.
                    if (superCallback != null) {
                        superCallback.onSuccess(responseBean);
                    }
                    if (responseBean.getCode() != 1) {
                        if (!TextUtils.isEmpty(responseBean.getMsg())) {
                            ToastUtils.toast(responseBean.getMsg());
                        }
                    } else {
                        LogUtil.logi(TAG + "getFaceIdPersonalVerify() 被调用 fragment = " + fragment.getClass().getSimpleName() + ", fragment.getContext() = " + fragment.getContext());
                        // With code 1 but empty data or a detached fragment, nothing further
                        // happens here; the callback has already seen the reply.
                        if (responseBean.getData() != null && responseBean.getData().size() > 0 && fragment.getContext() != null) {
                            FaceVerifyUtil.getInstance().openCloudFaceService(fragment.getContext(), responseBean.getData().get(0));
                        }
                    }
                }, error -> {
                    LogUtil.loge(TAG + "getFaceIdPersonalVerify() 请求 home/user/getFaceId 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                    // onFailure runs after the generic toast has been shown.
                    if (superCallback != null) {
                        superCallback.onFailure(error);
                    }
                });
    }

    /**
     * 拉起刷脸SDK
     *
     * @param context  上下文
     * @param faceBean getFaceId 接口获取的 faceID orderNo userId sign nonce appid licence
     */
    private void openCloudFaceService(Context context, FaceBean faceBean) {
        LogUtil.logi(TAG + "openCloudFaceService() 被调用 拉起刷脸 SDK context = " + context.getClass().getSimpleName() + "faceBean = " + faceBean);
        // The licence is written as *** so its value does not reach the log.
        LogUtil.logi(TAG + "openCloudFaceService() faceId = " + faceBean.getFaceId() + ", faceBean.getOrderNo() = " + faceBean.getOrderNo() +
                ", faceBean.getAppid() = " + faceBean.getAppid() + ", faceBean.getNonce() = " + faceBean.getNonce() +
                ", faceBean.getUser_id() = " + faceBean.getUser_id() + ", faceBean.getSign() = " + faceBean.getSign() +
                ", FaceVerifyStatus.Mode.GRADE = " + FaceVerifyStatus.Mode.GRADE + ", faceBean.getLicence() = ***");

        // InputData arguments are positional (faceId, orderNo, appid, the literal, nonce, userId,
        // sign, mode, licence), so their order must match the SDK constructor.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceBean.getFaceId(),
                faceBean.getOrderNo(),
                faceBean.getAppid(),
                "1.0.0",
                faceBean.getNonce(),
                faceBean.getUser_id(),
                faceBean.getSign(),
                FaceVerifyStatus.Mode.GRADE,
                faceBean.getLicence()
        );

        // The SDK reads these settings by string key; inputData carries the credentials and the
        // other keys set the UI and recording options.
        Bundle userSetting = new Bundle();
        userSetting.putSerializable("inputData", inputData);

        userSetting.putBoolean("showSuccessPage", isShowSuccess);
        userSetting.putBoolean("showFailPage", isShowFail);
        userSetting.putString("colorMode", color);
        userSetting.putBoolean("videoUpload", isRecordVideo); // 控制是否录制刷脸过程
        userSetting.putBoolean("playVoice", isPlayVoice); // 控制是否播放语音
        userSetting.putString("compareType", compareType); // 参与比对的留底照类型

        //初始化 SDK，并在 onLoginSuccess 成功后拉起刷脸
        LogUtil.logi(TAG + "openCloudFaceService() initSdk start");
        // Verification does not start here; it starts only from onLoginSuccess of this listener.
        WbCloudFaceVerifySdk.getInstance().initSdk(context, userSetting, new WbCloudFaceVerifyLoginListenerImpl(context));
        LogUtil.logi(TAG + "openCloudFaceService() initSdk end");
    }

    /**
     * SDK login回调
     */
    private final class WbCloudFaceVerifyLoginListenerImpl implements WbCloudFaceVerifyLoginListener {

        /**
         * Held weakly so a pending SDK callback does not keep the Context alive; once it is
         * cleared, the callbacks return early.
         */
        private final WeakReference<Context> mContextReference;

        WbCloudFaceVerifyLoginListenerImpl(Context context) {
            mContextReference = new WeakReference<>(context);
        }

        @Override
        public void onLoginSuccess() {
            LogUtil.logi(TAG + "WbCloudFaceVerifyLoginListenerImpl() 回调 onLoginSuccess()");
            // If the Context has been collected, verification is not started and mHandler receives
            // nothing.
            if (mContextReference.get() == null) return;
            LogUtil.logi(TAG + "onLoginSuccess() 开始调用 startWbFaceVerifySdk() context = " + mContextReference.get().getClass().getSimpleName());
            //登录成功后，开始刷脸并获取验证结果
            WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(mContextReference.get(), new WbCloudFaceVerifyResultListenerImpl(mContextReference.get()));
            LogUtil.logi(TAG + "onLoginSuccess() startWbFaceVerifySdk() end context = " + mContextReference.get().getClass().getSimpleName());
        }

        @Override
        public void onLoginFailed(WbFaceError error) {
            LogUtil.loge(TAG + "WbCloudFaceVerifyLoginListenerImpl() 回调 onLoginFailed() error = " + error);
            // A null error, a cleared Context and both failure branches all leave mHandler without
            // any message after a login failure.
            if (error == null) return;
            if (mContextReference.get() == null) return;
            LogUtil.logi(TAG + "onLoginFailed() context 还存在 context = " + mContextReference.get().getClass().getSimpleName());
            // The params domain shows a parameter-error toast; any other domain shows a generic
            // login-failure toast.
            if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                //传入参数有误
                LogUtil.loge(TAG + "onLoginFailed() 错误提示：传入参数有误" + error.getDesc());
                Toast.makeText(mContextReference.get(), "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
            } else {
                //登录刷脸服务失败
                LogUtil.loge(TAG + "onLoginFailed() 错误提示：登录刷脸sdk失败！" + error.getDesc());
                Toast.makeText(mContextReference.get(), "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * SDK 刷脸核身回调
     */
    private final class WbCloudFaceVerifyResultListenerImpl implements WbCloudFaceVerifyResultListener {

        private final WeakReference<Context> mContextReference;

        WbCloudFaceVerifyResultListenerImpl(Context context) {
            mContextReference = new WeakReference<>(context);
        }

        /**
         * @param result 刷脸返回结果，成功时发送 VERIFY_SUCCESS，否则发送 VERIFY_FAIL，obj 为 orderNo
         */
        @Override
        public void onFinish(WbFaceVerifyResult result) {
            LogUtil.logi(TAG + "WbCloudFaceVerifyResultListenerImpl() 回调 onFinish() result = " + result);
            // A null result is reported as VERIFY_FAIL with obj set to an empty string, so the
            // Handler still gets an answer.
            if (result == null) {
                if (mHandler != null) {
                    LogUtil.loge(TAG + "onFinish() 回调刷脸失败事件 obj 为空");
                    Message message = Message.obtain();
                    message.what = VERIFY_FAIL;
                    message.obj = "";
                    mHandler.sendMessage(message);
                }
                return;
            }
            LogUtil.logi(TAG + "onFinish() 被回调 result.getLiveRate() = " + result.getLiveRate()
                    + ", result.getSimilarity() = " + result.getSimilarity()
                    + ", result.getOrderNo() = " + result.getOrderNo() + ", result.getError() = " + result.getError());
            if (result.isSuccess()) {
                LogUtil.logi(TAG + "onFinish() 刷脸成功");
                // The toast appears only when the SDK's own success page is turned off.
                if (!isShowSuccess && mContextReference.get() != null) {
                    LogUtil.logi(TAG + "onFinish() context 还存在 context = " + mContextReference.get().getClass().getSimpleName());
                    Toast.makeText(mContextReference.get(), "刷脸成功", Toast.LENGTH_SHORT).show();
                }
                if (mHandler != null) {
                    LogUtil.logi(TAG + "onFinish() 回调刷脸成功事件");
                    Message message = Message.obtain();
                    // The order number lets the receiver identify this verification.
                    message.obj = result.getOrderNo();
                    message.what = VERIFY_SUCCESS;
                    mHandler.sendMessage(message);
                }

            } else {
                WbFaceError error = result.getError();
                // With a null error, no toast is shown, but the failure message below is still
                // sent.
                if (error != null) {
                    LogUtil.loge(TAG + "onFinish() 刷脸失败");
                    // A compare-server failure only adds a log line with the live rate and
                    // similarity; handling is otherwise the same.
                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                        LogUtil.loge(TAG + "onFinish() 刷脸失败 原因：对比失败 result.getLiveRate()  = " + result.getLiveRate() + ",  result.getSimilarity() = " + result.getSimilarity());
                    }
                    // This failure toast is also gated on isShowSuccess, not isShowFail.
                    if (!isShowSuccess && mContextReference.get() != null) {
                        LogUtil.logi(TAG + "onFinish() context 还存在 context = " + mContextReference.get().getClass().getSimpleName());
                        Toast.makeText(mContextReference.get(), "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();
                    }
                }

                // Sent whenever a Handler is set, whether or not an error object was present.
                if (mHandler != null) {
                    LogUtil.loge(TAG + "onFinish() 回调刷脸失败事件 obj = result.getOrderNo() = " + result.getOrderNo());
                    Message message = Message.obtain();
                    message.what = VERIFY_FAIL;
                    message.obj = result.getOrderNo();
                    mHandler.sendMessage(message);
                }
            }
        }
    }
}
