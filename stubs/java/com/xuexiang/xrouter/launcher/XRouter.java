// Stand-in for XRouter's XRouter (com.xuexiang.xrouter.launcher): init keeps the application, written from the app's callers.
package com.xuexiang.xrouter.launcher;

import android.app.Application;

public final class XRouter {
    private static Application sApp;

    private XRouter() {
    }

    /**
     * This stub only keeps the application, while XRouter's init also loads the route table.
     */
    public static void init(Application application) {
        sApp = application;
    }
}
