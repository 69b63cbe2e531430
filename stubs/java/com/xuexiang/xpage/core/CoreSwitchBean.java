// Stand-in for XPage's CoreSwitchBean (com.xuexiang.xpage): what page to open and how (bundle, new activity, back stack, anim, request code).
package com.xuexiang.xpage.core;

import android.os.Bundle;

import com.xuexiang.xpage.enums.CoreAnim;

public class CoreSwitchBean {
    public final String pageClass;
    public Bundle bundle;
    public boolean newActivity;
    public boolean addToBackStack = true;
    /** null: the page's own @Page anim. */
    public CoreAnim anim;
    /** -1: no result wanted. */
    public int requestCode = -1;

    public CoreSwitchBean(Class<?> pageClass) {
        this.pageClass = pageClass.getName();
    }

    public CoreSwitchBean setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public CoreSwitchBean setNewActivity(boolean newActivity) {
        this.newActivity = newActivity;
        return this;
    }

    public CoreSwitchBean setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }
}
