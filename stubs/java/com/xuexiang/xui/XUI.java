// Stand-in for XUI's XUI entry class (com.xuexiang.xui): keeps the application context and applies a no-action-bar theme.
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class XUI {
    private static Application sContext;

    private XUI() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("call XUI.init(application) first");
        }
        return sContext;
    }

    /** The app's pages draw their own TitleBar, so the activity gets an AppCompat theme without action bar. */
    public static void initTheme(Activity activity) {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    }
}
