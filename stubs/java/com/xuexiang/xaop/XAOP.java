// Stand-in for XAOP's XAOP (com.xuexiang.xaop): keeps the init settings and the permission-denied listener, written from the app's callers.
package com.xuexiang.xaop;

import android.app.Application;

import java.util.List;

public final class XAOP {
    private static Application sApp;
    private static boolean sDebug;
    private static OnPermissionDeniedListener sDeniedListener;

    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> permissionsDenied);
    }

    private XAOP() {
    }

    public static void init(Application application) {
        sApp = application;
    }

    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        sDeniedListener = listener;
    }
}
