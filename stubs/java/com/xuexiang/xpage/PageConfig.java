// Stand-in for XPage's PageConfig (com.xuexiang.xpage): the page registry (by name and by class) and the container activity.
package com.xuexiang.xpage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xpage.base.XPageActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageConfig {
    public interface PageConfiguration {
        List<PageInfo> registerPages(Context context);
    }

    private static final PageConfig INSTANCE = new PageConfig();
    private PageConfiguration mConfiguration;
    private Class<? extends Activity> mContainActivityClazz = XPageActivity.class;
    private String mDebugTag;
    private Application mApplication;
    private final Map<String, PageInfo> mByName = new HashMap<>();
    private final Map<String, PageInfo> mByClass = new HashMap<>();

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    public PageConfig setPageConfiguration(PageConfiguration configuration) {
        mConfiguration = configuration;
        return this;
    }

    /** Logs page registration under this tag; null means no logs. */
    public PageConfig debug(String tag) {
        mDebugTag = tag;
        return this;
    }

    public PageConfig setContainActivityClazz(Class<? extends Activity> clazz) {
        mContainActivityClazz = clazz;
        return this;
    }

    /** The stand-in has no page watcher: the flag is accepted and nothing is watched. */
    public PageConfig enableWatcher(boolean enable) {
        return this;
    }

    public void init(Application application) {
        mApplication = application;
        mByName.clear();
        mByClass.clear();
        if (mConfiguration == null) return;
        for (PageInfo page : mConfiguration.registerPages(application)) {
            mByClass.put(page.className, page);
            // two classes may share a name: by name the first registered wins
            if (mByName.putIfAbsent(page.name, page) != null && mDebugTag != null) {
                Log.w(mDebugTag, "duplicate page name " + page.name + ": " + page.className + " is reachable by class only");
            }
        }
        if (mDebugTag != null) Log.d(mDebugTag, mByClass.size() + " pages registered");
    }

    public Application getApplication() {
        return mApplication;
    }

    public Class<? extends Activity> getContainActivityClazz() {
        return mContainActivityClazz;
    }

    public PageInfo findByName(String name) {
        return mByName.get(name);
    }

    public PageInfo findByClass(String className) {
        return mByClass.get(className);
    }
}
