// Stand-in for WeBank face SDK's FaceVerifyStatus (com.webank.facelight): holds the verify Mode enum, written from the app's callers.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { ACT }
}
