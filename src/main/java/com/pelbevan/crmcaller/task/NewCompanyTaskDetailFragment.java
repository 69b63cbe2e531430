/*
 * Shows the detail screen of one company task as two tabs, "未拨打" and "未接通", in a ViewPager whose
 * header is a MagicIndicator. initArgs reads the task from the fragment arguments and picks the
 * title, and initWidget must run after it because it builds both tab fragments from the task id.
 * When a call ends, an EventBus event starts a CallAfterHandler. Its two outputs either open the
 * follow-up editor or show a bottom sheet of reasons why the call did not connect. A chosen reason
 * is posted to the server, and then the tab named by MainActivity.CALLPHONE_ENTRANCE_FLAG is
 * reloaded.
 */
package com.pelbevan.crmcaller.task;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.bean.CallIdBean;
import com.pelbevan.crmcaller.entity.bean.DirectDialBean;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.support.CallAfterHandler;
import com.pelbevan.crmcaller.support.net.SuperCallBack;
import com.pelbevan.crmcaller.task.bean.TaskItemInfo;
import com.pelbevan.crmcaller.utils.CallPhoneEntranceFlag;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.adapter.tag.FlowTagAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Arrays;
import java.util.List;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 公司任务 - 详情页面(新）
@Page(name = "公司任务子页面", anim = CoreAnim.none)   // 公司任务详情
public class NewCompanyTaskDetailFragment extends BaseSubFragment {

    public static final String TAG = "NewCompanyTaskDetailFragment - ";  // 当前类的TAG

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    /**
     * Bundle key under which the caller must put the TaskItemInfo Parcelable that initArgs reads.
     */
    public static final String ITEM_TASK_DATA = "item_task_data";
    // 需要用到的tab的label
    private static final String[] CHANNELS = new String[]{"未拨打", "未接通"};
    /**
     * The tab header takes its count and labels from this list, so the label at index i names page
     * i of the adapter, and pages must be added in this same order.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private TaskItemInfo mTaskItemInfo; // 当前任务的所有信息

    /**
     * Fallback title, kept when there are no arguments or the task name is empty.
     */
    private String mTaskName = "公司任务";

    @Override
    protected void initArgs() {
        super.initArgs();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 当前选中的公司任务的Info
            mTaskItemInfo = bundle.getParcelable(ITEM_TASK_DATA);
        }
        LogUtil.logi(TAG + "initArgs() mTaskItemInfo = " + mTaskItemInfo);
        // A null task or a blank name leaves the default title, so the title bar never shows an
        // empty string.
        if (mTaskItemInfo != null && !TextUtils.isEmpty(mTaskItemInfo.getTask_name())) {
            mTaskName = mTaskItemInfo.getTask_name();
        }
    }

    @Override
    protected TitleBar initTitle() {
        // Returns no title bar here because the layout's own tb_titlebar, bound by ButterKnife, is
        // styled in initWidget instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_task_detail_new;
    }

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftTextSize(DensityUtils.dp2px(18));
        // Clearing the left image leaves the "back" text as the only left-side control; tapping it
        // calls popToBack.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.new_common_background));
        titleBar.setTitle(mTaskName);
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));

        // 设置TitleBar的topMargin与状态栏高度相同
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Moves the title bar down by the status bar height so it does not sit under the status
        // bar; the cast requires the parent to supply margin layout params.
        ll.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(ll);

        titleBar.setLeftClickListener(v -> popToBack());

        // The child fragment manager makes this fragment the owner of the tab fragments, so they
        // are managed within its lifecycle.
        adapter = new FragmentAdapter<>(getChildFragmentManager());
        // Page 0 is CompanyTaskDetailTab1 and page 1 is MissCallCon, built with the task id and
        // the literal 1; refreshData casts getItem(0) and getItem(1) to exactly these classes, so
        // reordering breaks those casts.
        adapter.addFragment(CompanyTaskDetailTab1.newInstance(mTaskItemInfo.getId()), mDataList.get(0));
        adapter.addFragment(MissCallCon.newInstance(mTaskItemInfo.getId(), 1), mDataList.get(1));

        initMagicIndicator();

        mViewPager.setAdapter(adapter);

        // 默认显示第一个页面
        mViewPager.setCurrentItem(0, false);
    }


    // FragmentPagerAdapter和 FragmentStatePagerAdapter 中 getItem 是初始化化并且instantiateItem
    // 方法是对已经存在的fragment进行取出到container中.
    // 也需要身成Fragment切换的地方 使用 切换就是会动态的调用getItem 从container中移除 ,
    // 重新添加的container 中
    private FragmentAdapter<BaseFragment> adapter;

    /**
     * Builds the tab header: one colour-fading title per label, a fixed-width underline,
     * transparent spacers between titles, and a FragmentContainerHelper that animates the
     * indicator when the pager selects a page.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends between grey and dark as pages scroll. Tapping a title
                // calls setCurrentItem(index) with the default smooth scroll.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.color_cccccc));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.color_333333));
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

                colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the 20 dp set below, whatever the width of
                // the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20D));
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorAccent));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // 指示器分割线
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // getTitleContainer only returns the container after setNavigator has attached the
        // navigator, which is why this step comes after it.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set is transparent, so each divider is just a 15 dp gap
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mActivity, 15D);
            }
        });

        // Only onPageSelected is forwarded to the helper, so the indicator jumps, with an
        // overshoot of tension 2 over 300 ms, once a page is selected rather than tracking the
        // finger during a drag.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2));
        fragmentContainerHelper.setDuration(300);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    /* -------------------以下为处理eventBus  开始-------------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed from onCreate to onDestroy, so every Event posted in that span reaches
        // onNomalEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //   @Subscribe(threadMode = ThreadMode.MAIN) 注解用以说明处理的方法需要在UI线程中执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNomalEvent(Event event) {
        LogUtil.logi(TAG + "onNomalEvent() 被调用 Constants.IS_CLEW = " + Constants.IS_CLEW
                + "MainActivity.mCallIdBean = " + MainActivity.mCallIdBean + "event = " + event);

        // Acts only on events with code 6, and only while Constants.IS_CLEW is false and
        // MainActivity holds a CallIdBean; anything else is just logged.
        if (event != null && event.getCode() == 6 && !Constants.IS_CLEW &&
                MainActivity.mCallIdBean != null) {

            callAfterHandler(MainActivity.mCallIdBean);
        }
    }
    /* -------------------以下为处理eventBus  结束-------------------- */

    /* ----------------以下为呼叫结束,跟进逻辑处理  开始--------------------- */
    // 处理呼叫结束后的逻辑
    private void callAfterHandler(CallIdBean callIdBean) {
        // Each call creates a new CallAfterHandler. Both observers are attached, bound to this
        // fragment's lifecycle, before handler.newCall starts processing the call.
        LogUtil.logi(TAG + "callAfterHandler() 被调用 start callIdBean = " + callIdBean);

        //  新建一个通话后处理类  CallAfterHandler
        CallAfterHandler handler = new CallAfterHandler(this);

        // 监听跟进信息
        handler.followUpLiveData.observeCallBack(this, new SuperCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                LogUtil.logi(TAG + "callAfterHandler() followUpLiveData onSuccess() 被调用 data = " + data);
                // 打开编辑跟进页面
                openNewPage(EditClientSubFragment.class, data);

                // 跟进后 添加此标记
                // 标记 缓存--表示 刷新外呼列表页面
                MemCache.put("k_refresh_calllist", true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.loge(TAG + "callAfterHandler() followUpLiveData onFailure() 被调用 throwable = " + throwable);
            }
        });

        // 呼叫后状态选择 -- 选择 -> 未接通
        handler.stateTagLiveData.observeCallBack(this, new SuperCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.logi(TAG + "callAfterHandler() stateTagLiveData onSuccess() 被调用 data = " + data);

                //表示选择了 :未接通状态 ,弹出选择未接通原因弹窗
                showCallStatusSheet(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.loge(TAG + "callAfterHandler() stateTagLiveData onFailure() 被调用 throwable = " + throwable);
            }
        });
        handler.newCall(callIdBean);
        LogUtil.logi(TAG + "callAfterHandler() 被调用 end");
    }

    // bottomSheet 弹窗
    BottomSheetDialog mCallStatusBottomSheet;

    /**
     * Cancels and drops any sheet still open, so at most one reason sheet exists at a time. The
     * sheet cannot be dismissed by back or by tapping outside; it closes only when a tag is picked
     * or cancel is tapped.
     */
    private void showCallStatusSheet(String getMobile) {
        LogUtil.logi(TAG + "showCallStatusSheet() 被调用 getMobile = " + getMobile);
        //呼叫接通情况标签
        if (mCallStatusBottomSheet != null) {
            mCallStatusBottomSheet.cancel();
            mCallStatusBottomSheet = null;
        }

        FlowTagAdapter tagAdapter = new FlowTagAdapter(getActivity());

        mCallStatusBottomSheet = new BottomSheetDialog(getActivity());
        mCallStatusBottomSheet.setCancelable(false);
        mCallStatusBottomSheet.setContentView(R.layout.dialog_bottom_call_status_layout);

        // findViewById may return null, so Optional guards the setup. Picking a tag closes the
        // sheet and posts the tag's position as the reason; for example, the third tag in
        // tags_call_status sends missed_status 2.
        Optional.ofNullable((FlowTagLayout) mCallStatusBottomSheet.findViewById(R.id.ftl_status)).ifPresent(flowTagLayout -> {
            flowTagLayout.setOnTagSelectListener((parent, position, selectedList) -> {
                mCallStatusBottomSheet.cancel();
                postNumberStatusForError(position, getMobile);
            });

            flowTagLayout.setAdapter(tagAdapter);
            flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        });
        // Tags are added after the adapter is attached to the FlowTagLayout, so the layout shows
        // them once they are added.
        tagAdapter.addTags(ResUtils.getStringArray(R.array.tags_call_status));

        Optional.ofNullable((TextView) mCallStatusBottomSheet.findViewById(R.id.tv_cancel))
                .ifPresent(cancelTv -> cancelTv.setOnClickListener(v -> {
                    // Cancelling posts nothing, but it still reloads the current tab's list.
                    Optional.ofNullable(mCallStatusBottomSheet).ifPresent(BottomSheetDialog::cancel);
                    refreshData();
                }));

        mCallStatusBottomSheet.show();
    }

    /**
     * Posts the mobile number with call_status 1 and missed_status set to the tag index. RxLife
     * ties the request to this fragment and delivers results on the main thread. A response whose
     * code is not SUCCESS is dropped without a message, while a request error shows the api_error
     * toast.
     */
    private void postNumberStatusForError(int status, String getMobile) {
        LogUtil.logi(TAG + "postNumberStatusForError() 被调用 status = " + status + ", getMobile = " + getMobile);

        // home/task/update_number_status
        RxHttpUtils.postJson("home/task/update_number_status")
                .add("mobile", getMobile)
                .add("call_status", 1)
                .add("missed_status", status)  // 未接通的原因
                .asParser(new JsonParser<BaseResponseBean<DirectDialBean>>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                            if (result.getCode() != ResponseCode.SUCCESS.getCode()) {
                                return;
                            }

                            refreshData();
                        }
                        , error -> {
                            LogUtil.loge(TAG + "请求 home/task/update_number_status 发生异常 error = " + error);
                            ToastUtils.toast(R.string.api_error);
                        });
    }

    /**
     * Reloads only the tab matching MainActivity.CALLPHONE_ENTRANCE_FLAG. COMPANY_TASK_PAGE1 calls
     * refreshDate on tab 0 and COMPANY_TASK_PAGE2 calls refreshData on tab 1. Any other flag, or
     * an adapter that is still null, does nothing.
     */
    private void refreshData() {
        LogUtil.logi(TAG + "refreshData() 被调用");
        // 未拨打 页面进入
        if (MainActivity.CALLPHONE_ENTRANCE_FLAG == CallPhoneEntranceFlag.COMPANY_TASK_PAGE1.getEntranceFlag()
                && adapter != null) {
            CompanyTaskDetailTab1 fragment1 = (CompanyTaskDetailTab1) adapter.getItem(0);
            LogUtil.logi(TAG + "refreshData() fragment1 = " + fragment1);
            if (fragment1 != null) {
                fragment1.refreshDate();
            }
        } else if (MainActivity.CALLPHONE_ENTRANCE_FLAG ==
                CallPhoneEntranceFlag.COMPANY_TASK_PAGE2.getEntranceFlag() && adapter != null) {
            MissCallCon fragment2 = (MissCallCon) adapter.getItem(1);
            LogUtil.logi(TAG + "refreshData() fragment2 = " + fragment2);
            if (fragment2 != null) {
                fragment2.refreshData();
            }
        }
    }

    /* ----------------以上为呼叫结束,跟进逻辑处理  结束--------------------- */

}
