// Stand-in for XUI's XUI entry class (com.xuexiang.xui): keeps the application context and turns off the action bar of pages.
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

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

    /** The app's pages draw their own TitleBar: drops the theme's action bar (call before super.onCreate). */
    public static void initTheme(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
