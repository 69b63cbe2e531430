/*
 * Builds the "我的" (mine) tab: a profile header with call statistics and a verification badge,
 * above a non-scrolling list of module sections that open other pages. initViews fills the fixed
 * module lists, then requests the user detail; when that reply arrives it picks the sections by
 * user type, attaches the adapter, and only then fills the header. The tap listener set on that
 * adapter either posts EventBus events, opens pages, requests a directory URL, or shows a "coming
 * soon" toast. The refresh icon, onResume and the collapsing app bar update parts of the header
 * later, from the network, the in-memory cache or shared preferences.
 */
package com.pelbevan.crmcaller.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.MyFragmentItem;
import com.pelbevan.crmcaller.entity.bean.UrlBean;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.bean.UserDetailBean;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.marketing.sms.SmsMainFragment;
import com.pelbevan.crmcaller.mine.setting.SettingFragment;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.crm.customer.CustomersAdminsFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees.EmployeeManageFragment;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment registered as a page named "我的" with no transition animation; it listens to app bar
 * offsets to swap between the expanded and collapsed toolbars.
 */
@Page(anim = CoreAnim.none, name = "我的")
public class MyFragment extends FaceVerifyHandleFragment implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "MyFragment - ";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.iv_pci)
    ImageView ivPci;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_avg_duration)
    TextView tvAvgDuration;
    @BindView(R.id.ib_refresh)
    ImageView mRefreshImg;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.include_toolbar_close)
    View toolbarClose;
    @BindView(R.id.iv_setting_close)
    ImageView ivSettingClose;
    @BindView(R.id.bg_toolbar_close)
    View bgToolbarClose;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.bg_toolbar_open)
    View bgToolbarOpen;
    @BindView(R.id.include_toolbar_open)
    View toolbarOpen;
    @BindView(R.id.bg_content)
    View bgContent;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    private MyFragmentAdapter mAdapter;

    /**
     * Sections in display order; each wraps one of the module lists below. A LinkedList because
     * showItems may insert the admin section at the front.
     */
    private List<MyFragmentItem> mDatas = new LinkedList<>();
    /**
     * Module entries per section; the boolean on each ModuleItem reaches the tap listener as
     * "develop" and decides whether the entry opens or only shows a toast.
     */
    private List<MyFragmentItem.ModuleItem> adminList = new ArrayList<>();
    private List<MyFragmentItem.ModuleItem> crmList = new ArrayList<>();
    private List<MyFragmentItem.ModuleItem> oaList = new ArrayList<>();
    private List<MyFragmentItem.ModuleItem> marketingList = new ArrayList<>();

    @Override
    protected void initViews() {
        // The layout manager must be set before showItems attaches an adapter, which happens once
        // the user detail request returns.
        initRecyview();
        initData();
    }

    /**
     * Every list is cleared before it is refilled, so a repeated call rebuilds the sections
     * instead of appending duplicates.
     */
    private void initData() {
        mDatas.clear();
        adminList.clear();
        crmList.clear();
        oaList.clear();
        marketingList.clear();
        adminList.add(new MyFragmentItem.ModuleItem("统计", R.drawable.fun_statistics, true));
        adminList.add(new MyFragmentItem.ModuleItem("客户管理", R.drawable.myclient, true));
        adminList.add(new MyFragmentItem.ModuleItem("员工管理", R.drawable.employees, true));
        adminList.add(new MyFragmentItem.ModuleItem("任务统计", R.drawable.fun_task_statistics, true));
        adminList.add(new MyFragmentItem.ModuleItem("财务", R.drawable.fun_recharge, true));
        adminList.add(new MyFragmentItem.ModuleItem("号码加白提交", R.drawable.fun_work_log, true));
        adminList.add(new MyFragmentItem.ModuleItem("号码加白查询", R.drawable.ic_clew_entry, true));

        crmList.add(new MyFragmentItem.ModuleItem("通话统计", R.drawable.fun_call_statistics, true));
        crmList.add(new MyFragmentItem.ModuleItem("我的客户", R.drawable.fun_customer, true));
        crmList.add(new MyFragmentItem.ModuleItem("提醒事项", R.drawable.fun_tip, true));
        crmList.add(new MyFragmentItem.ModuleItem("一键交接", R.drawable.fun_one_key_transfer, true));
        crmList.add(new MyFragmentItem.ModuleItem("公司文件", R.drawable.fun_company_file, true));
        crmList.add(new MyFragmentItem.ModuleItem("合同管理", R.drawable.fun_contract_admin, false));
        crmList.add(new MyFragmentItem.ModuleItem("产品管理", R.drawable.fun_product_admin, false));

        oaList.add(new MyFragmentItem.ModuleItem("考勤打卡", R.drawable.fun_punch_in, true));
        oaList.add(new MyFragmentItem.ModuleItem("工作日志", R.drawable.fun_work_log, true));
        oaList.add(new MyFragmentItem.ModuleItem("通讯录", R.drawable.fun_address_list, true));
        oaList.add(new MyFragmentItem.ModuleItem("采购管理", R.drawable.fun_purchase_admin, false));
        oaList.add(new MyFragmentItem.ModuleItem("库存管理", R.drawable.fun_inventory_admin, false));
        oaList.add(new MyFragmentItem.ModuleItem("财务管理", R.drawable.fun_finance_admin, false));

        marketingList.add(new MyFragmentItem.ModuleItem("挂机短信", R.drawable.fun_hang_off_sms, true));
        //此处判断公司名录 权限是否开放
        User userCache = SpCacheUtils.getUserCache();
        LogUtil.logi(TAG + "initData() userCache = " + userCache);
        // Two directory entries are added only when the cached user has is_directory equal to 1,
        // and they sit between "挂机短信" and "自动拨打". With the flag the marketing section has five
        // items; without it, three.
        if (userCache != null && SpCacheUtils.getUserCache().getIs_directory() == 1){
            marketingList.add(new MyFragmentItem.ModuleItem("企业名录", R.drawable.fun_company_directory, true));
            marketingList.add(new MyFragmentItem.ModuleItem("我的线索", R.drawable.ic_clew_entry, true));
        }
        marketingList.add(new MyFragmentItem.ModuleItem("自动拨打", R.drawable.fun_auto_call, false));
        marketingList.add(new MyFragmentItem.ModuleItem("智能名片", R.drawable.fun_intelligent_card, false));

        // Only CRM and marketing are added here; the admin and OA lists are filled but never
        // placed in mDatas by this code, though showItems may later insert the admin section.
        mDatas.add(new MyFragmentItem("CRM", "", crmList));
        mDatas.add(new MyFragmentItem("营销", "", marketingList));

        // The section list is not shown until this request succeeds, because the adapter is only
        // created inside showItems.
        getUserDetail();

    }

    /**
     * The argument is the user type passed by getUserDetail. It decides whether the admin section
     * exists and is also handed to the adapter.
     */
    private void showItems(int auth) {
        LogUtil.logi(TAG + "showItems() 被调用" + " auth = " + auth);
        // For type 3 the admin section goes to index 0, giving the order 管理, CRM, 营销. setUI and
        // onRefresh then write the balance into index 0 on that basis. The "余额" label here is a
        // placeholder until setUI replaces it with "余额:" plus the company balance.
        if (auth == 3) {
            mDatas.add(0,new MyFragmentItem("管理", "余额", adminList));
        }
        mAdapter = new MyFragmentAdapter(mDatas, auth);
        recyclerView.setAdapter(mAdapter);

        // Dispatch is by the tapped item's title text, so renaming a ModuleItem in initData
        // changes which branch it takes.
        mAdapter.setPageListener((name, develop) -> {
            if (StringUtils.equals(name, "我的客户")) {
                LogUtil.logi(TAG + "showItems() 我的客户 发送 KeyConsts.K_CLIENT_FRAGMENT 事件");
                // Posts an Event carrying 0 for whatever subscriber switches to the customer view;
                // "提醒事项" below posts 1 the same way.
                EventBus.getDefault().post(new Event<>(0));
            } else if (StringUtils.equals(name, "客户管理")) {
                LogUtil.logi(TAG + "showItems() 客户管理 发送 启动 CustomersAdminsFragment");
                openNewPageSlide(CustomersAdminsFragment.class);
            } else if (StringUtils.equals(name, "员工管理")) {
                LogUtil.logi(TAG + "showItems() 员工管理 发送 启动 EmployeeManageFragment");
                openNewPageSlide(EmployeeManageFragment.class);
            } else if (StringUtils.equals(name, "提醒事项")) {
                LogUtil.logi(TAG + "showItems() 提醒事项 发送 KeyConsts.K_REMINDE_FAGMENT 事件");
                EventBus.getDefault().post(new Event<>(1));
            }else if (StringUtils.equals(name, "企业名录")){
                LogUtil.logi(TAG + "showItems() 企业名录 mActivity = " + mActivity);
                // Uses the loading-dialog variant of the request, so every branch of the reply,
                // success, failure code or error, calls hideDialog to dismiss it.
                RxHttpUtils.getInstanceForLoading(mActivity, "home/user/compandyDirectory")
                        .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<UrlBean>>() {
                        })).as(RxLife.asOnMain(this))
                        .subscribe(bean -> {
                            RxHttpUtils.hideDialog();
                            // Only code 1 counts as success; the returned URL is opened through
                            // Utils.goWeb, and any other code shows the server message.
                            if (bean.getCode() == 1){
                                Utils.goWeb(mActivity,bean.getData().getUrl());
                            }else {
                                RxHttpUtils.hideDialog();
                                ToastUtils.toast(bean.getMsg());
                            }
                        }, e->{
                            LogUtil.loge(TAG + "showItems() 请求 home/user/compandyDirectory 发生了异常 error = " + e);
                            RxHttpUtils.hideDialog();
                            ToastUtils.toast(R.string.api_error);
                        });
            } else {
                LogUtil.logi(TAG + "showItems() develop = " + develop);
                // Entries created with false in initData never open anything, and only the toast
                // shows.
                if (develop) {
                    if (name.equals("挂机短信")) {
                        LogUtil.logi(TAG + "showItems() 挂机短信 启动 SmsMainFragment" + " getActivity() = " + getActivity());
                        Bundle bundle = new Bundle();
                        // The SMS page is opened through the hosting MainActivity with a bundle
                        // whose "type" is 0. Every other enabled entry is opened by its title
                        // through openNewPage.
                        bundle.putInt("type",0);
                        ((MainActivity) getActivity()).openNewPage(SmsMainFragment.class, bundle);
                    }else {
                        LogUtil.logi(TAG + "showItems() 启动新的页面 name = " + name);
                        openNewPage(name);
                    }

                } else {
                    LogUtil.loge(TAG + "showItems() 内测中，即将开放" + " name = " + name);
                    ToastUtils.toast("内测中，即将开放");
                }

            }
        });
    }

    /**
     * First load of the profile. On success it saves the detail to cache, builds the sections,
     * stores auth status and user type in default shared preferences, then fills the header. Any
     * code other than 1 and any request error only toast.
     */
    private void getUserDetail() {
        RxHttpUtils.postJson("home/user/get_user_info")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<UserDetailBean>>() {
                })).as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        UserDetail user = bean.getData().getData();
                        LogUtil.logi(TAG + "onRefresh() intellect + " + user.intellect + ", intellectMode = " + user.intellect_mode );
                        SpCacheUtils.saveUserDetailCache(user);
                        // Must run before setUI: for type 3, setUI writes to mDatas index 0 and
                        // notifies mAdapter, both of which this call sets up.
                        showItems(user.getUser_type());
                        // These keys are read back elsewhere; refreshMe reads "auth" to choose the
                        // badge.
                        SPUtils.putInt(SPUtils.getDefaultSharedPreferences(),"auth",user.getAuth_status());
                        SPUtils.putInt(SPUtils.getDefaultSharedPreferences(),"user_type",user.getUser_type());
                        setUI(bean.getData().getData());
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                },e -> {
                    LogUtil.loge(TAG + "getUserDetail() 请求 home/user/get_user_info 发生了异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @OnClick(R.id.ib_refresh)
    public void onRefresh() {
        // Spins the refresh icon about its own centre, one full turn per 1000 ms, repeating until
        // the delayed callback below cancels it. The request runs independently, so the spin
        // length does not follow the reply.
        Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mRefreshImg.startAnimation(rotateAnimation);
        RxJavaUtils.delay(2, l -> {
            LogUtil.logi(TAG + "onRefresh() RxJavaUtils.delay 执行 rotateAnimation = " + rotateAnimation);
            rotateAnimation.cancel();
        });

        // Same request as getUserDetail, but it only refreshes the badge, the statistics and the
        // balance; the section list is not rebuilt.
        RxHttpUtils.postJson("home/user/get_user_info")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<UserDetailBean>>() {
                })).as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        UserDetail user = bean.getData().getData();
                        LogUtil.logi(TAG + "onRefresh() intellect + " + user.intellect + ", intellectMode = " + user.intellect_mode+ ", user = " + user);
                        SpCacheUtils.saveUserDetailCache(user);
                        // An auth status of 0 shows the unverified badge and any other value the
                        // verified one; onResume, refreshMe and setUI apply the same rule.
                        if (user.getAuth_status() == 0){
                            ivStatus.setImageResource(R.drawable.ic_verified_un);
                        }else {
                            ivStatus.setImageResource(R.drawable.ic_verified);
                        }
                        SPUtils.putInt(SPUtils.getDefaultSharedPreferences(),"auth",user.getAuth_status());
                        SPUtils.putInt(SPUtils.getDefaultSharedPreferences(),"user_type",user.getUser_type());
                        // Shows valid over total calls, for example 12 valid of 30 gives "12/30".
                        tvCall.setText(user.getValid_num() + "/" + user.getTotal_num());
                        tvDuration.setText(user.getCall_duration());
                        tvAvgDuration.setText(user.getAvg_duration());

                        // The mAdapter check covers a refresh tapped before the first user detail
                        // reply has created the adapter; index 0 is the admin section only for
                        // type 3.
                        if (user.getUser_type() == 3 && mAdapter != null) {
                            mDatas.get(0).setRight("余额:" + user.getCompany_balance());
                            mAdapter.notifyItemChanged(0);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                },e -> {
                    LogUtil.loge(TAG + "onRefresh() 请求 home/user/get_user_info 发生了异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Tapping the statistics area passes an empty string to the inherited onCall.
     */
    @OnClick(R.id.ll_count)
    public void validation() {
        onCall("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // "k_refresh_me" works as a one-shot flag in MemCache: once refreshMe has run, the key is
        // removed, so later resumes skip it until something sets it again.
        if (MemCache.hasKey("k_refresh_me")){
            LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_ME) start");
            refreshMe();
            MemCache.remove("k_refresh_me");
            LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_ME) end");
        }

        // The badge follows the cached user detail on each resume; if no detail is cached, the
        // badge is left as it was.
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        if (userDetail != null){
            LogUtil.logi(TAG + "onResume() userDetailCache.getAuth_status() = " + userDetail.getAuth_status());
            if (userDetail.getAuth_status() == 0){
                ivStatus.setImageResource(R.drawable.ic_verified_un);
            }else {
                ivStatus.setImageResource(R.drawable.ic_verified);
            }
        }
    }

    /**
     * Refreshes the avatar and nickname from the cached login user, not the user detail, and the
     * badge from the stored "auth" value.
     */
    private void refreshMe() {
        User user = SpCacheUtils.getUserCache();
        LogUtil.logi(TAG + "refreshMe() user = " + user);
        if (user != null) {
            Glide.with(this).load(user.getAvatar()).circleCrop().into(ivPci);
            tvUsername.setText(user.getUser_nickname());
            tvName.setText(user.getUser_nickname());
        }

        // A missing "auth" key reads as 0, so the badge shows unverified until an auth status has
        // been stored.
        if (SPUtils.getInt(SPUtils.getDefaultSharedPreferences(),"auth",0) == 0){
            LogUtil.logi(TAG + "refreshMe() Constants.AUTH == 0");
            ivStatus.setImageResource(R.drawable.ic_verified_un);
        }else {
            LogUtil.logi(TAG + "refreshMe() Constants.AUTH != 0");
            ivStatus.setImageResource(R.drawable.ic_verified);
        }
    }

    /**
     * Fills the whole header from a fresh user detail; a null detail leaves the header untouched.
     */
    private void setUI(UserDetail user) {
        LogUtil.logi(TAG +"setUI() user = " + user);
        if (user == null)return;
        Glide.with(this).load(user.getAvatar()).circleCrop().into(ivPci);
        tvUsername.setText(user.getUser_nickname());
        tvName.setText(user.getUser_nickname());
        tvPhoneNum.setText(user.getMobile());

        if (SpCacheUtils.getUserCache() != null){
            // The invite code is hidden only for cached user type 4 and shown for every other
            // type. With no cached user its visibility is left unchanged.
            if (SpCacheUtils.getUserCache().getUser_type() != 4){
                tvInviteCode.setVisibility(View.VISIBLE);
                tvInviteCode.setText("邀请码:" + user.getInvite_code());
            }else {
                tvInviteCode.setVisibility(View.GONE);
            }
        }

        if (user.getAuth_status() == 0){
            ivStatus.setImageResource(R.drawable.ic_verified_un);
        }else {
            ivStatus.setImageResource(R.drawable.ic_verified);
        }

        tvCall.setText(user.getValid_num() + "/" + user.getTotal_num());
        tvDuration.setText(user.getCall_duration());
        tvAvgDuration.setText(user.getAvg_duration());

        // Expects showItems to have already put the admin section at index 0 and created mAdapter,
        // which getUserDetail ensures by calling it first.
        if (user.getUser_type() == 3) {
            mDatas.get(0).setRight("余额:" + user.getCompany_balance());
            mAdapter.notifyItemChanged(0);
        }
    }

    private void initRecyview() {
        // The list never scrolls by itself and does not take part in nested scrolling, so every
        // row is laid out in full and scrolling is left to the surrounding layout.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected TitleBar initTitle() {
        // No title bar is supplied; the layout carries its own expanded and collapsed toolbars.
        return null;
    }

    @Override
    protected void initListeners() {
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Switches toolbars at half the app bar's scroll range. With a range of 400, an offset of
        // -150 (150 ≤ 200) keeps the expanded toolbar, and -250 shows the collapsed one.
        if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() / 2) {
            toolbarOpen.setVisibility(View.VISIBLE);
            toolbarClose.setVisibility(View.GONE);
        }else {
            toolbarClose.setVisibility(View.VISIBLE);
            toolbarOpen.setVisibility(View.GONE);
        }

    }

    /**
     * Left empty; nothing on this page reacts to the inherited success callback.
     */
    @Override
    protected void handleSuccess() {

    }

    @OnClick({R.id.iv_setting, R.id.iv_setting_close})
    public void onViewClicked(View view) {
        // Both gear icons, on the expanded and the collapsed toolbar, open the same settings page.
        switch (view.getId()) {
            case R.id.iv_setting:
            case R.id.iv_setting_close:
                openNewPageSlide(SettingFragment.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a loading dialog still showing from the directory request, so it does not
        // outlive the view.
        RxHttpUtils.hideDialog();
    }
}
