// Stand-in for XPage's PageOption (com.xuexiang.xpage): a builder that opens a page (by class or @Page name) from a page fragment.
package com.xuexiang.xpage.core;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.PageInfo;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.enums.CoreAnim;

public class PageOption {
    private final Class<?> mPageClass;
    private final Bundle mBundle = new Bundle();
    private CoreAnim mAnim;
    private boolean mNewActivity;
    private int mRequestCode = -1;

    public PageOption(Class<?> pageClass) {
        mPageClass = pageClass;
    }

    /** Looks the page up by its @Page name; an unknown name opens nothing. */
    public PageOption(String pageName) {
        Class<?> found = null;
        PageInfo info = PageConfig.getInstance().findByName(pageName);
        if (info != null) {
            try {
                found = Class.forName(info.className);
            } catch (ClassNotFoundException e) {
                Log.e("PageOption", "page class missing: " + info.className, e);
            }
        } else {
            Log.e("PageOption", "no page named " + pageName);
        }
        mPageClass = found;
    }

    public PageOption setAnim(CoreAnim anim) {
        mAnim = anim;
        return this;
    }

    public PageOption setNewActivity(boolean newActivity) {
        mNewActivity = newActivity;
        return this;
    }

    public PageOption setBundle(Bundle bundle) {
        if (bundle != null) mBundle.putAll(bundle);
        return this;
    }

    public PageOption setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PageOption putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    /** Opens the page from {@code from}; returns the new fragment, or null when it lives in a new activity. */
    public Fragment open(XPageFragment from) {
        if (mPageClass == null) return null;
        CoreSwitchBean page = new CoreSwitchBean(mPageClass).setBundle(mBundle).setNewActivity(mNewActivity);
        page.anim = mAnim;
        page.requestCode = mRequestCode;
        return from.openPage(page);
    }
}
