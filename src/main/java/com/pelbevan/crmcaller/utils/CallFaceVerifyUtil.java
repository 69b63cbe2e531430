/*
 * Runs a face-verification flow. getFaceId asks the backend for a verification ticket, sending the
 * cached user's real name and ID card number when both are present, and on success passes the
 * first returned FaceBean to openCloudFaceService. That method packs the ticket and the option
 * fields into a Bundle, logs in to the WbCloudFaceVerifySdk and, once login succeeds, starts
 * verification. The outcome reaches the caller only as an empty message, VERIFY_SUCCESS or
 * VERIFY_FAIL, on the Handler stored by the latest getFaceId call. A success also marks the cached
 * user as authenticated.
 */
package com.pelbevan.crmcaller.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.cloudface.FaceBean;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * describe：刷脸工具类
 */
public class CallFaceVerifyUtil {

    private final String TAG = CallFaceVerifyUtil.class.getName();

    /**
     * Created lazily by getInstance and shared by every caller, so the Handler and option fields
     * below act as process-wide state.
     */
    private static CallFaceVerifyUtil instance = null;

    /**
     * Set on each getFaceId call and read later from the SDK callbacks. A second call made before
     * the first flow ends sends that flow's result to the newer Handler. When this is null,
     * results are only logged or toasted.
     */
    private Handler mHandler;
    /**
     * These are message what codes sent to mHandler. VERIFY_SUCCESS (0x90) follows a successful
     * verification, and VERIFY_FAIL (0x91) follows a failed one or a null SDK result.
     */
    public static final int VERIFY_SUCCESS = 0x90;
    public static final int VERIFY_FAIL = 0x91;

    // 下面参数为默认值，不需要自定义 可直接注释以下所有参数
    private boolean isShowSuccess = true;
    private boolean isShowFail = true;
    private boolean isRecordVideo = false;
    private boolean isEnableCloseEyes = false;
    private boolean isPlayVoice = true;
    private String color = "black";
    private String compareType = "idCard";


    private CallFaceVerifyUtil() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static CallFaceVerifyUtil getInstance() {
        if (instance == null) {
            synchronized (CallFaceVerifyUtil.class) {
                if (instance == null)
                    instance = new CallFaceVerifyUtil();
            }
        }
        return instance;
    }

    /**
     * 获取刷脸标识ID,然后启动刷脸
     * 接口返回数据：参考FaceBean
     *
     * @param mFragment 回调Fragment
     */
    public void getFaceId(BaseSubFragment mFragment, Handler handler) {
        // Stored before the request is sent so that the SDK callbacks, which run later, can report
        // to this Handler.
        mHandler = handler;
        RxHttp$JsonParam jsonParam = RxHttpUtils.getInstanceAndroid("home/user/getFaceId");
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        String userName = userDetail.getTruename();
        String idcard = userDetail.getIdcard();
        // Name and card are added together or not at all. If either cached value is empty, the
        // request carries neither field.
        if (!StringUtils.isEmpty(idcard) && !StringUtils.isEmpty(userName)) {
            jsonParam.add("name", userName).add("card", idcard);
        }
        //网络请求数据
        jsonParam.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<List<FaceBean>>>() {
        })).as(RxLife.asOnMain(mFragment))
                .subscribe(bean -> {
                    switch (bean.getCode()) {
                        // Code 1 means a ticket was returned, and only the first FaceBean is used.
                        // A null or empty list does nothing, so no Handler message is sent.
                        case 1:
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                CallFaceVerifyUtil.getInstance().openCloudFaceService(mFragment.getContext(), FaceVerifyStatus.Mode.ACT, bean.getData().get(0));
                            }
                            break;
                        // Any other code shows the server's message if it has one, and mHandler
                        // receives nothing.
                        default:
                            if (!TextUtils.isEmpty(bean.getMsg())) {
                                ToastUtils.toast(bean.getMsg());
                            }
                            break;
                    }
                }, e -> {
                    // The generic api_error toast appears only when the exception carries a
                    // non-empty message; otherwise the failure passes without notice.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        ToastUtils.toast(R.string.api_error);
                    }
                });
    }

    /**
     * 启动刷脸SDK
     *
     * @param mContext 上下文
     * @param mode     刷脸流程的起始页
     * @param bean     标识
     */
    private void openCloudFaceService(final Context mContext, final FaceVerifyStatus.Mode mode, FaceBean bean) {
        // 1.传入获取的sign 参数
        Bundle data = new Bundle();
        Log.i("---------", "faceId:" + bean.getFaceId()
                + "----orderNo:" + bean.getOrderNo()
                + "----appId:" + bean.getAppid()
                + "-----nonce:" + bean.getNonce()
                + "----userid:" + bean.getUser_id());
        // The version argument is fixed at "1.0.0", and the remaining fields come straight from
        // the backend's FaceBean. The mode is ACT when this method is reached from getFaceId.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                bean.getFaceId(),
                bean.getOrderNo(),
                bean.getAppid(),
                "1.0.0",
                bean.getNonce(),
                bean.getUser_id(),
                bean.getSign(),
                mode,
                bean.getLicence()
        );

        data.putSerializable("inputData", inputData);//必须,用于初始化sdk，同时校验该对象内容长度和合法性
        // 2.设置首页是否显示成功页
        data.putBoolean("showSuccessPage", isShowSuccess);//选填，明示是否展示刷脸成功界面，不传默认展示
        // 3.设置是否显示失败页
        data.putBoolean("showFailPage", isShowFail);//选填，明示是否展示刷脸失败界面，不传默认展示
        // 5.设置主题颜色， 黑色版|白色版，传入black为黑色版，其他以及不传默认为白色版
        data.putString("colorMode", color);
        // 6.设置是否上传视频
        data.putBoolean("videoUpload", isRecordVideo);//选填，是否上传加密视频，不传默认为true
        // 7.设置是否开启动作活体，默认不开启
        data.putBoolean("enableCloseEyes", isEnableCloseEyes);//选填，是否开启眨眼活体
        // 8.设置是否开启播放刷脸闪光的声音
        data.putBoolean("playVoice", isPlayVoice);//选填，刷脸过程中是否播放闪光提示声音，不传此参数默认值为true(播放)
        // 9.设置比对类型三选一：idCard，passport，HKIDC
        data.putString("compareType", compareType);//选填，设置比对的目标证件类型，不传默认为身份证比对
        // 10.启动刷脸
        WbCloudFaceVerifySdk.getInstance().initSdk(mContext, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // 11.登陆成功，回调中启动刷脸
                Log.i(TAG, "onLoginSuccess");
                // Verification can only start after initSdk reports login success, so the start
                // call is nested inside the login callback instead of following initSdk directly.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mContext, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) {
                                Log.d(TAG, "刷脸成功! liveRate="
                                        + result.getLiveRate() + "; similarity=" + result.getSimilarity());

                                // 1.是否展示成功页
                                if (!isShowSuccess) {
                                    // This toast appears only when the SDK's own success page is
                                    // turned off.
                                    Toast.makeText(mContext, "刷脸成功", Toast.LENGTH_SHORT).show();
                                }
                                // 2.提示刷脸成功
                                if (mHandler != null) {
                                    // The auth_status update to 1 in the cached UserDetail happens
                                    // only inside this null check. Without a Handler, a successful
                                    // verification is not recorded in the cache.
                                    mHandler.sendEmptyMessage(VERIFY_SUCCESS);
                                    UserDetail userDetail = SpCacheUtils.getUserDetailCache();
                                    userDetail.setAuth_status(1);
                                    SpCacheUtils.saveUserDetailCache(userDetail);
                                }
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= "
                                            + error.getCode() + " ;desc=" + error.getDesc()
                                            + ";reason=" + error.getReason());
                                    // 1.根据domain和code区分错误类型
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        // For the comparison-server domain, the liveRate and
                                        // similarity scores are logged alongside the error
                                        // details.
                                        Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate()
                                                + "; similarity=" + result.getSimilarity());
                                    }
                                    // 2.是否展示失败页
                                    if (!isShowSuccess) {
                                        Toast.makeText(mContext, "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Log.e(TAG, "sdk返回error为空！");
                                }
                                // A failed result sends VERIFY_FAIL whether or not it carries an
                                // error object.
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(VERIFY_FAIL);
                                }
                            }
                        } else {
                            // A null result is reported the same way as a failure.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(VERIFY_FAIL);
                            }
                            Log.e(TAG, "sdk返回结果为空！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError e) {
                // Login failure only logs and toasts. No message goes to mHandler, so a caller
                // waiting for VERIFY_SUCCESS or VERIFY_FAIL receives neither.
                Log.i(TAG, "onLoginFailed!");
                if (e != null) {
                    Log.d(TAG, "登录失败！domain=" + e.getDomain() + " ;code= "
                            + e.getCode() + " ;desc=" + e.getDesc() + ";reason=" + e.getReason());
                    // 登录失败的情况下 根据domain和code区分错误类型
                    if (e.getDomain().equals("WBFaceErrorDomainParams")) {
                        Toast.makeText(mContext, "传入参数有误！" + e.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "登录刷脸sdk失败！" + e.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "sdk返回error为空！");
                }
            }
        });
    }
}
