// Stand-in for XPage's XPageFragment (com.xuexiang.xpage): a page fragment that inflates and binds its layout, then opens/closes pages and gets results.
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.PageInfo;
import com.xuexiang.xpage.core.CoreSwitchBean;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class XPageFragment extends Fragment {
    protected FragmentActivity mActivity;
    private View mRootView;
    private Unbinder mUnbinder;
    private boolean mInResult;
    /** Set when this page was opened in the same activity for a result. */
    XPageFragment mResultTarget;
    int mRequestCode = -1;

    protected abstract int getLayoutId();

    /** Reads the page's arguments; called before {@link #initPage()}. */
    protected void initArgs() {
    }

    protected abstract void initPage();

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        initPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        mRootView = null;
    }

    public View getRootView() {
        return mRootView;
    }

    public <V extends View> V findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** Whether a page of this class name or @Page name is open in this page's activity. */
    public boolean findPage(String name) {
        return mActivity != null && findPage(mActivity.getSupportFragmentManager(), name);
    }

    private static boolean findPage(FragmentManager fm, String name) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getName().equals(name) || f instanceof XPageFragment && ((XPageFragment) f).getPageName().equals(name)
                    || findPage(f.getChildFragmentManager(), name)) {
                return true;
            }
        }
        return false;
    }

    /** The page's @Page name (the class's simple name when it is not registered). */
    public String getPageName() {
        PageInfo info = PageConfig.getInstance().findByClass(getClass().getName());
        return info != null ? info.name : getClass().getSimpleName();
    }

    public String getPageTitle() {
        return getPageName();
    }

    public Fragment openPage(CoreSwitchBean page) {
        return XPageActivity.open(requireActivity(), this, page);
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> pageClass) {
        return openPage(new CoreSwitchBean(pageClass));
    }

    public <T extends XPageFragment> Fragment openPage(Class<T> pageClass, Bundle bundle) {
        return openPage(new CoreSwitchBean(pageClass).setBundle(bundle));
    }

    /** Closes this page (the activity too when it is the last page there). */
    public void popToBack() {
        if (mActivity != null) XPageActivity.popPage(mActivity);
    }

    /** Called with the result of a page opened with a request code. */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInResult) return; // an override of onFragmentResult may call super.onActivityResult
        mInResult = true;
        try {
            onFragmentResult(requestCode, resultCode, data);
        } finally {
            mInResult = false;
        }
    }

    /** A same-activity page has been popped: its opener hears of it (no data, as after a back press). */
    void notifyResultTarget() {
        if (mResultTarget != null && mResultTarget.isAdded()) {
            mResultTarget.onFragmentResult(mRequestCode, Activity.RESULT_CANCELED, null);
        }
        mResultTarget = null;
    }
}
