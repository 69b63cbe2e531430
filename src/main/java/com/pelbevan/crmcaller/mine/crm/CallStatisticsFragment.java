/*
 * Shows a call statistics screen: a title bar with a back action, a tab control, and one child
 * fragment in R.id.fl_content that the tabs swap. initWidget styles the bar and wires the tab
 * listener. It then either adopts a child fragment already in the container or adds the default
 * day fragment built with "0". Every tab change goes through switchFragment, which hides the
 * current child, adds or shows the next one, and keeps currentFragment pointing at the visible
 * child.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.tabbar.TabControlView;

@Page(name = "通话统计")
public class CallStatisticsFragment extends BaseSubFragment {
	@BindView(R.id.tab_option)
	TabControlView mTabControlView;
	@BindView(R.id.tb_titlebar)
	TitleBar titleBar;

	private String[] items;
	/**
	 * Default child, a day statistics fragment built with "0"; initWidget replaces it with the
	 * fragment the child manager already holds when there is one.
	 */
	private Fragment currentFragment=DayCallStatisticsFragment.newInstance("0");

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tabcontrolview;
	}

	@Override
	protected TitleBar initTitle() {
		return null;
	}

	@Override
	protected void initWidget() {
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftImageDrawable(null);
		titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
		titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
		titleBar.setTitle("通话统计");
		titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
		// Moves the title bar down by the status bar height so it is not drawn under the status
		// bar; the cast assumes the parent supplies margin layout params.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
		layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
		titleBar.setLayoutParams(layoutParams);
		titleBar.setLeftClickListener(view -> {
			popToBack();
		});

		initTabControlView();

		// Reusing a child that is already there avoids stacking a second one in fl_content, and
		// currentFragment must be the visible child for later hide calls to work.
		if (getChildFragmentManager().findFragmentById(R.id.fl_content) != null) {
			currentFragment = getChildFragmentManager().findFragmentById(R.id.fl_content);
		} else {
			getChildFragmentManager().beginTransaction().add(R.id.fl_content,currentFragment).commit();
		}
	}

	private void initTabControlView(){
		// Matches on the tab text rather than its position, so a label not listed here changes
		// nothing; the two day tabs pass string arguments and the two range tabs pass ints.
		mTabControlView.setOnTabSelectionChangedListener((text, position) -> {
			if (TextUtils.equals(text, "今日")){
				switchFragment(DayCallStatisticsFragment.newInstance("0"));
			}else if (TextUtils.equals(text, "昨日")){
				switchFragment(DayCallStatisticsFragment.newInstance("1"));
			}else if (TextUtils.equals(text, "近7天")){
				switchFragment(WeekCallStatisticsFragment.newInstance(0));
			}else if (TextUtils.equals(text, "近30天")){
				switchFragment(WeekCallStatisticsFragment.newInstance(1));
			}
		});
	}

	/**
	 * Hides the old child instead of replacing it, so earlier children stay in the manager; a
	 * fragment not yet added is added to fl_content, and one already added is only shown.
	 */
	private void switchFragment(Fragment toFragment){
		if (currentFragment == toFragment) {
			return;
		}
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		if (!toFragment.isAdded()) {
			fragmentTransaction.hide(currentFragment).add(R.id.fl_content, toFragment).commit();
		} else {
			fragmentTransaction.hide(currentFragment).show(toFragment).commit();
		}
		currentFragment = toFragment;
	}
}
