// Stand-in for Tencent Cloud face SDK's WbFaceVerifyResult (com.tencent.cloud.huiyansdkface): the verdict of one verification, written from the app's callers.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private final boolean success;
    private final String orderNo;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String orderNo, WbFaceError error) {
        this.success = success;
        this.orderNo = orderNo;
        this.error = error;
    }

    public boolean isSuccess() { return success; }
    public String getOrderNo() { return orderNo; }
    public WbFaceError getError() { return error; }
    // no face is captured by the stand-in, so there is no signed score or image
    public String getSign() { return null; }
    public String getLiveRate() { return null; }
    public String getSimilarity() { return null; }
    public String getUserImageString() { return null; }

    @Override
    public String toString() {
        return "WbFaceVerifyResult{success=" + success + ", orderNo=" + orderNo + ", error=" + error + "}";
    }
}
