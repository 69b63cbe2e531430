/*
 * Hosts a back-style title bar and a container, fl_content, that shows one child fragment at a
 * time. initWidget() styles the bar and pushes it below the status bar. It also puts
 * PackageDetailTitleFragment into the container unless a child is already there. switchFragment()
 * then hides whichever child is current and adds or shows the target. currentFragment carries the
 * visible child between calls, so initWidget() must run before any switch.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 组织下套餐详情
 */
@Page(name = "PackageDetailFragment", anim = CoreAnim.none)
public class PackageDetailFragment extends BaseSubFragment {

    public static final String TAG = "PackageDetailFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    Fragment currentFragment;

    @Override
    protected TitleBar initTitle() {
        // Returns null; the bar this page uses is the bound titleBar, configured in initWidget().
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_package_detail;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("套餐详情");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The cast requires the bar's parent to supply margin layout params. Setting topMargin to
        // the status bar height keeps the bar from drawing under the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);
        titleBar.setLeftClickListener(v -> popToBack());

        // Reusing a child already in the container, for example one the manager restored after
        // recreation, avoids stacking a second PackageDetailTitleFragment on top of it.
        currentFragment = getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (currentFragment == null) {
            currentFragment = new PackageDetailTitleFragment();
            LogUtil.logi( TAG + " 添加当前 Fragment start currentFragment = " + currentFragment);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, currentFragment).commit();
        }
        LogUtil.logi(TAG + " 添加当前 Fragment end");

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Children are hidden rather than replaced, so each keeps its views and state while out of
     * sight. Both currentFragment and targetFragment must be non-null, or the log call below
     * throws.
     */
    public void switchFragment(Fragment targetFragment) {
        LogUtil.logi(TAG+" switchFragment() start currentFragment = " + currentFragment.getClass().getSimpleName()
                + ", targetFragment = " + targetFragment.getClass().getSimpleName());
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A fragment is added to the container only on its first switch; later switches just show
        // it again.
        if (!targetFragment.isAdded()) {
            // 隐藏当前的 fragment，添加下一个 fragment
            transaction.hide(currentFragment).add(R.id.fl_content, targetFragment).commit();
        } else {
            // 隐藏当前的 fragment，显示下一个 fragment
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        // Recording the new child here means the next switch hides this one.
        currentFragment = targetFragment;
        LogUtil.logi(TAG+" switchFragment() end currentFragment = " + currentFragment);

    }
}
