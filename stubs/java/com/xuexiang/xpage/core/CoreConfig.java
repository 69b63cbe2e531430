// Stand-in for XPage's CoreConfig (com.xuexiang.xpage): the app-wide local broadcast manager (exit action closes all pages).
package com.xuexiang.xpage.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xuexiang.xpage.PageConfig;

public final class CoreConfig {
    /** Every XPageActivity finishes when this action is broadcast locally. */
    public static final String ACTION_EXIT = "com.xuexiang.xpage.corepage.core.exit";

    private CoreConfig() {
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(PageConfig.getInstance().getApplication());
    }
}
