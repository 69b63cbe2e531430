// Stand-in for Tencent Cloud face SDK's result listener (com.tencent.cloud.huiyansdkface), written from the app's callers.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
