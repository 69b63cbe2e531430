// Stand-in for Tencent Cloud face SDK's WbCloudFaceVerifySdk (com.tencent.cloud.huiyansdkface): checks the input, then reports "not verified" unless a test set the next verdict; no camera, no network.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static boolean nextResult;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InputData input;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Test hook: verdict of the next verification only (default and after use: not verified). */
    public static void setNextResult(boolean success) {
        nextResult = success;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData in = data == null ? null : (InputData) data.getSerializable("inputData");
        if (in == null || TextUtils.isEmpty(in.faceId) || TextUtils.isEmpty(in.orderNo)
                || TextUtils.isEmpty(in.appId) || TextUtils.isEmpty(in.sign) || in.mode == null) {
            input = null;
            WbFaceError e = new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数为空", "inputData is missing a field");
            main.post(() -> listener.onLoginFailed(e));
            return;
        }
        input = in;
        main.post(listener::onLoginSuccess);
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        InputData in = input;
        input = null;
        boolean ok = nextResult && in != null;
        nextResult = false;
        WbFaceError e = ok ? null : in == null
                ? new WbFaceError("WBFaceErrorDomainParams", "11001", "未登录刷脸服务", "initSdk did not succeed")
                : new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "无法进行人脸核身", "no face capture on this device");
        WbFaceVerifyResult r = new WbFaceVerifyResult(ok, in == null ? null : in.orderNo, e);
        main.post(() -> listener.onFinish(r));
    }

    public static class InputData implements Serializable {
        final String faceId, orderNo, appId, appVersion, nonce, userId, sign, licence;
        final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String appVersion, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.appVersion = appVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}
