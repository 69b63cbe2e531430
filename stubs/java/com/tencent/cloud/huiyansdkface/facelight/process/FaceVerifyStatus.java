// Stand-in for Tencent Cloud face SDK's FaceVerifyStatus (com.tencent.cloud.huiyansdkface): holds the verify Mode enum, written from the app's callers.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode { GRADE }
}
