/*
 * Sets up the UMeng analytics SDK from an Application: it turns on SDK logging, initialises it for
 * phone devices with a fixed channel string, enables process event tracking and selects automatic
 * page collection.
 */
package com.pelbevan.crmcaller.utils.sdkinit;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public final class UMengInit {

    private UMengInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(application, "", "pgyer", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}
