// Stand-in for XPage's XPageActivity (com.xuexiang.xpage): the page container activity (fragment back stack, new-activity pages, exit broadcast).
package com.xuexiang.xpage.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.PageInfo;
import com.xuexiang.xpage.core.CoreConfig;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xpage.enums.CoreAnim;

import java.util.ArrayList;
import java.util.List;

public class XPageActivity extends AppCompatActivity {
    private static final String KEY_PAGE_CLASS = "xpage_page_class";
    private static final String KEY_PAGE_BUNDLE = "xpage_page_bundle";
    /** Pages go into the content frame (over the activity's own layout, if any). */
    private static final int CONTAINER = android.R.id.content;
    private static final List<XPageActivity> ALIVE = new ArrayList<>();

    private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** The activity's own layout; 0 = none (a plain page container). */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALIVE.add(this);
        if (getLayoutId() != 0) setContentView(getLayoutId());
        LocalBroadcastManager.getInstance(this).registerReceiver(mExitReceiver, new IntentFilter(CoreConfig.ACTION_EXIT));
        String pageClass = getIntent().getStringExtra(KEY_PAGE_CLASS);
        if (savedInstanceState == null && pageClass != null) {
            try {
                CoreSwitchBean root = new CoreSwitchBean(Class.forName(pageClass)).setAddToBackStack(false);
                root.bundle = getIntent().getBundleExtra(KEY_PAGE_BUNDLE);
                root.anim = CoreAnim.none;
                openPage(root);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("unknown page " + pageClass, e);
            }
        }
    }

    /** The most recently created activity still alive. */
    @SuppressWarnings("unchecked")
    public static <T extends XPageActivity> T getTopActivity() {
        return ALIVE.isEmpty() ? null : (T) ALIVE.get(ALIVE.size() - 1);
    }

    public Fragment openPage(CoreSwitchBean page) {
        return open(this, null, page);
    }

    /** Closes the top page; finishes the activity when no page is left to go back to. */
    public void popPage() {
        popPage(this);
    }

    @Override
    public void onBackPressed() {
        popPage();
    }

    /** Hook to release what the activity holds; called from onDestroy. */
    protected void onRelease() {
    }

    @Override
    protected void onDestroy() {
        ALIVE.remove(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
        onRelease();
        super.onDestroy();
    }

    static Fragment open(FragmentActivity host, XPageFragment from, CoreSwitchBean page) {
        PageInfo info = PageConfig.getInstance().findByClass(page.pageClass);
        CoreAnim anim = page.anim != null ? page.anim : info != null ? info.anim : CoreAnim.slide;
        boolean slide = anim == CoreAnim.slide;
        if (page.newActivity) {
            Intent intent = new Intent(host, PageConfig.getInstance().getContainActivityClazz());
            intent.putExtra(KEY_PAGE_CLASS, page.pageClass);
            if (page.bundle != null) intent.putExtra(KEY_PAGE_BUNDLE, page.bundle);
            if (page.requestCode < 0) host.startActivity(intent);
            else if (from != null) from.startActivityForResult(intent, page.requestCode);
            else host.startActivityForResult(intent, page.requestCode);
            host.overridePendingTransition(slide ? android.R.anim.slide_in_left : 0, slide ? android.R.anim.slide_out_right : 0);
            return null;
        }
        FragmentManager fm = host.getSupportFragmentManager();
        Fragment fragment = fm.getFragmentFactory().instantiate(host.getClassLoader(), page.pageClass);
        fragment.setArguments(page.bundle);
        if (from != null && page.requestCode >= 0 && fragment instanceof XPageFragment) {
            ((XPageFragment) fragment).mResultTarget = from;
            ((XPageFragment) fragment).mRequestCode = page.requestCode;
        }
        FragmentTransaction t = fm.beginTransaction();
        if (slide) {
            t.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        Fragment opener = fm.findFragmentById(CONTAINER);
        if (page.addToBackStack && opener != null) {
            // the opener stays as it is, hidden under the new page; back shows it again
            t.hide(opener).add(CONTAINER, fragment, page.pageClass).addToBackStack(page.pageClass);
        } else {
            t.replace(CONTAINER, fragment, page.pageClass);
        }
        t.commitAllowingStateLoss();
        return fragment;
    }

    static void popPage(FragmentActivity host) {
        FragmentManager fm = host.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            host.finish();
            return;
        }
        Fragment top = fm.findFragmentById(CONTAINER);
        if (fm.isStateSaved()) fm.popBackStack();
        else fm.popBackStackImmediate(); // the opener's view is back before it hears of the result
        if (top instanceof XPageFragment) ((XPageFragment) top).notifyResultTarget();
    }
}
