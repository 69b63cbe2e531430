/*
 * Builds a two-tab screen for entering a new record. It has a title bar with a back action and a
 * "完成" submit action, a ViewPager holding a details page and a reminder page, and a MagicIndicator
 * tab strip kept in step with the pager. Submitting reads values from both child pages and posts
 * them as one JSON form to the add endpoint. On result code 1 it sets a refresh flag in MemCache
 * and closes the page. The child pages are created in initWidget, so postForm depends on
 * initWidget having run first.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.addressbook;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.ClientSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.TipOptionSubFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import rxhttp.wrapper.param.RxHttp$JsonParam;

@Page(name = "AddClientSubFragment", anim = CoreAnim.slide, params = {"k_is_add_user"})
public class AddClientSubFragment extends BaseSubFragment {
    // Prefix for this class's error log lines.
    public static final String TAG = "AddClientSubFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    // Created in initWidget and read by postForm; both page fields stay null until then.
    private ClientSubFragment mClient;
    private TipOptionSubFragment mTip;

    // Tab labels; the order must match the order pages are added to the adapter, because a title
    // tap selects the pager item with the same index.
    private static final String[] CHANNELS = new String[]{"客户信息", "提醒事项"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected void initWidget() {
        //标题栏初始化
        titleBar.setLeftText(R.string.back);
        // Clears the left icon so only the back text shows.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("添加用户");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // Back pops the page; the single text action submits the form.
        titleBar.setLeftClickListener(v -> popToBack())
                .addAction(new TitleBar.TextAction("完成") {
                    @Override
                    public void performAction(View view) {
                        postForm();
                    }
                });
        // The cast assumes the parent layout gives the title bar MarginLayoutParams; the top
        // margin pushes it below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        // Uses the child fragment manager so both pages are tied to this fragment's lifecycle.
        adapter = new FragmentAdapter<>(getChildFragmentManager());
        mClient = new ClientSubFragment();
        mTip = new TipOptionSubFragment();
        adapter.addFragment(mClient, "客户信息");
        adapter.addFragment(mTip, "提醒事项");
        // The indicator is set up before the adapter is attached; its page-change listener is
        // added to the pager directly.
        initMagicIndicator();
        mViewPager.setAdapter(adapter);
        // Passing false opens the first tab without a scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the label list, not from the adapter; both hold two
                // entries.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // A tap only moves the pager; the pager's onPageSelected then moves the indicator.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at a fixed 20dp width instead of the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);

        //设置分割线
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent, so this divider only adds a 15dp gap
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15);
            }
        });

        //设置指示器弹簧动画插值器
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        // A tension of 2.0 makes the indicator overshoot and settle, over 300 ms.
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only selections are forwarded, not scroll offsets, so the indicator animates to
                // a tab instead of following a drag.
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    // Assigned in initWidget; holds the two pages in tab order.
    private FragmentAdapter<BaseFragment> adapter;

    private void postForm() {
        // Builds the request with a loading text; each callback below calls hideDialog to dismiss
        // it.
        RxHttp$JsonParam form = RxHttpUtils.getInstanceForLoading(mActivity, "home/task/add_sea_number", "数据上传中");
        // Values are gathered in a map and then copied into the form, so field order in the
        // request body is unspecified.
        HashMap<String, Object> param = new HashMap<>();
        param.put("mobile", mClient.getPhone());
        param.put("company_name", mClient.getCompany());
        param.put("custom_name", mClient.getCustomerName());
        param.put("sex", String.valueOf(mClient.getSex()));
        param.put("trade", mClient.getIndustry());
        param.put("custom_addr", mClient.getAddress());
        param.put("street", mClient.getStreet());
        // Sends the chosen status id as a string, for example id 3 becomes "3", or an empty string
        // if none is chosen.
        if (mClient.getTrace() != null) {
            param.put("custom_status", String.valueOf(mClient.getTrace().getId()));
        } else {
            param.put("custom_status", "");
        }
        //通话 ID 暂为空
        param.put("call_id", "");
        // Grade follows the same rule: the id as text, or "" when no level is selected.
        if (mClient.getCustomLevel() != null) {
            param.put("custom_grade", String.valueOf(mClient.getCustomLevel().getId()));
        } else {
            param.put("custom_grade", "");
        }
        param.put("abbreviation", mClient.getSms());
        param.put("remarks", mClient.getRemark());
        // The reminder page supplies date, rating and text; the rating is stringified like the ids
        // above.
        param.put("remind_time", mTip.getDate());
        param.put("star_grade", String.valueOf(mTip.getRating()));
        param.put("content", mTip.getRemark());
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // The response is parsed as BaseResponseBean<String>, and the callbacks run on the main
        // thread bound to this fragment's lifecycle.
        form.asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {
        }))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    // The server message is shown for every reply, success or not.
                    ToastUtils.toast(data.getMsg());
                    RxHttpUtils.hideDialog();
                    // Only code 1 counts as success; any other code leaves the page open with its
                    // inputs intact.
                    if (data.getCode() == 1) {
                        //刷新客户列表
                        MemCache.put("k_refresh_customerlist", true);
                        // Runs after the flag is set, so the list can see the flag once it is
                        // visible again.
                        popToBack();
                    }
                }, e -> {
                    // Network or parse failure: log the error, dismiss the dialog and show a
                    // generic API error toast.
                    LogUtil.loge(TAG+"请求 home/task/add_sea_number 发生异常 error = "+e);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected int getLayoutId() {
        // The layout must provide the tb_titlebar, magic_indicator and view_pager ids bound above.
        return R.layout.fragment_tab_viewpage;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the view is torn down mid-request, RxLife cuts off the subscription, so neither
        // callback would hide the dialog; it is hidden here instead.
        RxHttpUtils.hideDialog();
    }
}
