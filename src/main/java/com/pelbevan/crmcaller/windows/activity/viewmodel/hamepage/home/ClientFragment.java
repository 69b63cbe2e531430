/*
 * Shows the signed-in user's customer list in a letter-indexed ListView and keeps it in step with
 * the server's home/task/get_custom_list endpoint. Two request paths fill the same shared mList
 * and adapter: postCustomList sends no filters and serves first load, pull-to-refresh and
 * re-showing the page, while postCustomListForFilter sends whichever of mOrder, mCustomStatus,
 * mCustomGrade, mKeywords and the filter popup's time range are non-empty. postCompanyTag loads
 * the tag lists whose names feed the filter popup and whose ids turn popup positions back into
 * request values. Tapping a row dials through CallerActivity, or first opens a verification page
 * when the cached user detail reports auth_status 0.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.base.widget.combind.FilterView;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.base.widget.popupwindow.FilterPopupWindow;
import com.pelbevan.crmcaller.base.widget.popupwindow.SortPopupWindow;
import com.pelbevan.crmcaller.entity.bean.CompanyTagBean;
import com.pelbevan.crmcaller.entity.bean.CompanyTagListBean;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.entity.bean.CustomListBean;
import com.pelbevan.crmcaller.entity.bean.SortSelectedBean;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.marketing.sms.SmsMainFragment;
import com.pelbevan.crmcaller.mine.setting.CompanyVerifyNewFragment;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.addressbook.AddClientSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.addressbook.AddressBookSubFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.adapter.addressbook.SortAdapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * Registers the page with the xpage framework under this name, with no transition animation.
 */
@Page(name = "ClientFragment", anim = CoreAnim.none)
public class ClientFragment extends FaceVerifyHandleFragment {

    /**
     * Prefix for every log line written here, so this page's entries can be picked out.
     */
    public static final String TAG = "ClientFragment - ";

    @BindView(R.id.lv_list)
    ListView mLVContainer;

    @BindView(R.id.sb_bar)
    SideBar mSideBar;

    @BindView(R.id.fv_filter)
    FilterView mFilterView;

    @BindView(R.id.fab_client)
    AppCompatImageView mFab;

    @BindView(R.id.multiple_status_view)
    MultipleStatusView mStatusView;

    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout srRefresh;

    private TextView mFooter;

    /**
     * Customer rows shown by mAdapter. Both list requests clear and refill this same instance, so
     * the adapter always holds the reference created in initData.
     */
    private List<CustomBean> mList;

    /**
     * Options for the sort popup. initData builds it, so initData must run before the
     * SortPopupWindow is constructed.
     */
    private List<SortSelectedBean> mSortList;

    private SortAdapter mAdapter;

    private FilterPopupWindow mFilter;

    private SortPopupWindow mSort;

    /**
     * Current request filters. Null or empty means the field is left out of the request. mOrder
     * holds a sort tid as text, and the grade and status fields hold tag ids as text.
     */
    private String mOrder, mCustomStatus, mCustomGrade, mKeywords;

    /**
     * Tag lists from postCompanyTag, kept in server order so that a position picked in the filter
     * popup indexes the same entry here.
     */
    private List<CompanyTagBean> mTrace,mCustomLevel;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client;
    }


    /**
     * 在inflate完成布局后，调用该方法。
     * 在该方法中，无需再调用findViewById，直接使用注解绑定的View，然后做相应的初始化即可。
     */
    @Override
    protected void initViews() {

        // 监听滑动是否在最顶部
        mLVContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh starts disabled and is turned on only when the list is scrolled
                // fully to the top. For example, first visible position 0 with child top 0 enables
                // it, while the same item scrolled up 5px has top -5 and disables it.
                boolean enable = false;
                // With no child views there is nothing to measure, so refresh stays disabled.
                if (mLVContainer != null && mLVContainer.getChildCount() > 0) {
                    // 第一个可见 item 是否为列表的第一项
                    boolean firstItemVisible = mLVContainer.getFirstVisiblePosition() == 0;
                    // 判断第一个可见item顶部的位置与布局的顶部距离，如果相等则处在顶部
                    boolean topOfFirstItemVisible = mLVContainer.getChildAt(0).getTop() == 0;
                    // 判断是否在最顶部
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // 顶部的话就不限制下拉刷新
                srRefresh.setEnabled(enable);
            }
        });

        // 下拉刷新时重新请求客户列表
        srRefresh.setOnRefreshListener(() -> {
            // The refresh path is the unfiltered request. It is also the path that stops the
            // spinner, in both its success and error handlers.
            postCustomList();
        });


        // Must run before the popups are built, because it creates mSortList, which
        // SortPopupWindow takes.
        initData();

        // Both popups are created here and wired in initListeners, so initListeners needs this
        // method to have run first.
        mSort = new SortPopupWindow(mActivity, mSortList);
        mFilter = new FilterPopupWindow(mActivity);

        mSort.setOnSelectionListener(t -> {
            // A tid of -1 is the "默认" (default) entry, which clears the order. Any other tid is
            // stored as text. For example, picking "最新创建" (tid 1) while mOrder is "0" sets it to
            // "1" and re-requests.
            if (t.getTid() != -1) {

                // Skips the request when the same order is picked again.
                if (!StringUtils.equals(mOrder, String.valueOf(t.getTid()))) {
                    mOrder = String.valueOf(t.getTid());
                    postCustomListForFilter();
                }
            } else if (!StringUtils.isEmpty(mOrder)) {
                mOrder = "";

                postCustomListForFilter();
            }
        });

        mFilter.setOnSelectionListener(t -> {
            boolean requestFlag = false;
            // Position -1 means no level is chosen. Any other position is mapped through
            // mCustomLevel to its tag id, so this relies on postCompanyTag having filled
            // mCustomLevel. For example, levels [id 7, id 9] with position 1 give mCustomGrade
            // "9".
            if (t.getmCustomLevelPos() == -1) {
                if (!StringUtils.isEmpty(mCustomGrade)) {
                    mCustomGrade = "";
                    requestFlag = true;
                }
            } else if (!StringUtils.equals(mCustomGrade, String.valueOf(mCustomLevel.get(t.getmCustomLevelPos()).getId()))) {
                mCustomGrade = String.valueOf(mCustomLevel.get(t.getmCustomLevelPos()).getId());
                requestFlag = true;
            }

            // Same mapping as for the level, but for the follow-up status, through mTrace.
            if (t.getmTracePos() == -1) {
                if (!StringUtils.isEmpty(mCustomStatus)) {
                    mCustomStatus = "";
                    requestFlag = true;
                }
            } else if (!StringUtils.equals(mCustomStatus, String.valueOf(mTrace.get(t.getmTracePos()).getId()))) {
                mCustomStatus = String.valueOf(mTrace.get(t.getmTracePos()).getId());
                requestFlag = true;
            }

            // StringUtils.equals compares null-safely, so a first keyword compared against a null
            // mKeywords counts as a change.
            if (!StringUtils.equals(mKeywords, t.getmKeyword())) {
                mKeywords = t.getmKeyword();
                requestFlag = true;
            }

            // The time range lives in the popup, not in fields here, so any non-empty start or end
            // time counts as a reason to re-request.
            if (!StringUtils.isEmpty(mFilter.getStartTime()) || !StringUtils.isEmpty(mFilter.getEndTime())) {
                requestFlag = true;
            }

            if (requestFlag) {
                postCustomListForFilter();
            } else {
                postCustomListForFilter();
            }
        });

        // Inflated with no parent. The wrapper below supplies the layout params it lacks.
        mFooter = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_footer_client, null);

        // The footer counter is wrapped in a 50dp-high, white, end-aligned row with 32dp of end
        // padding. The wrapper uses AbsListView.LayoutParams because it becomes a ListView child.
        LinearLayout container = new LinearLayout(mActivity);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(50)));
        container.setPadding(0, 0, DensityUtils.dip2px(32), 0);
        container.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(ResUtils.getColor(R.color.white));
        container.addView(mFooter);
        // The footer is added as a list child, so it scrolls with the rows and is counted by
        // getChildCount in the scroll listener.
        mLVContainer.addFooterView(container);

        // 进行网络请求：页面相关数据
        postCustomList();
        // 标签数据请求
        postCompanyTag();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.logi(TAG + "onHiddenChanged() 被调用 hidden = " + hidden);
        if (!hidden) {
            postCustomList();
            postCompanyTag();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果 客户列表 有刷新标识，刷新客户列表
        if (MemCache.hasKey("k_refresh_customerlist")) {
            LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_CUSTOMERLIST) start");
            postCustomListForFilter();
            MemCache.remove("k_refresh_customerlist");
            LogUtil.logi(TAG + "onResume() MemCache.hasKey(KeyConsts.K_REFRESH_CUSTOMERLIST) end");
        }
    }

    @Override
    protected void initWidget() {

    }


    /**
     * Creates the list, the adapter and the sort options. The adapter wraps mList directly, so
     * later notifyDataSetChanged calls pick up in-place changes.
     */
    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new SortAdapter(mActivity, mList);
        mLVContainer.setAdapter(mAdapter);

        // The adapter's click event opens the edit page with the row's mobile number, using
        // request code 1, which onFragmentResult checks.
        mAdapter.setOnClickEventListener(user -> {
            LogUtil.logi(TAG + "initData() 启动 EditClientSubFragment " + "KeyConsts.K_CUSTOMER_MOBILE = k_customer_mobile, user.getMobile() = " + user.getMobile());

            openNewPageSlideForResult(EditClientSubFragment.class, "k_customer_mobile", user.getMobile(), 1);

        });

        mAdapter.setOnItemClickEventListener(user -> {
            // Stored before the verification check so that handleSuccess can still dial this
            // number after verification finishes.
            startCall_mobil = user.getMobile();
            Constants.IS_CLEW = false;

            // 判断当前是否认证 SpCacheUtils.getUserDetailCache().getAuth_status()==0需要认证
            UserDetail userDetail = SpCacheUtils.getUserDetailCache();
            // With no cached user detail the tap does nothing.
            if (userDetail != null) {
                int auth_status = SpCacheUtils.getUserDetailCache().getAuth_status();
                int user_type = userDetail.getUser_type();
                // Only auth_status 0 blocks dialing. A user_type other than 3 or 4 in that state
                // opens nothing.
                if (auth_status == 0) {
                    if (user_type == 4) {
                        // 需要 个人认证
                        openNewPageSlide(PersonalVerifyNewFragment.class);
                    } else if (user_type == 3) {
                        // 需要 企业认证
                        openNewPageSlide(CompanyVerifyNewFragment.class);
                    }
                } else {
                    ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", user.getMobile());
                }
            }
        });

        // Options shown in the sort popup, each with a tid. -1 is the default, 0 is latest
        // follow-up and 1 is latest created.
        mSortList = new ArrayList<>();
        mSortList.add(new SortSelectedBean("默认", -1));
        mSortList.add(new SortSelectedBean("最新跟进", 0));
        mSortList.add(new SortSelectedBean("最新创建", 1));
    }


    /**
     * 标签数据请求
     */
    private void postCompanyTag() {
        // Two requests run side by side. tag_type 0 fills the follow-up status list (mTrace) and
        // tag_type 1 fills the customer level list (mCustomLevel).
        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 0)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // A code other than 1 leaves the previous list and popup entries in place.
                    if (bean.getCode() == 1) {
                        // 进度状态
                        mTrace = bean.getData().getList();
                        // Builds the popup's names in list order, so the position reported back by
                        // the popup indexes the matching tag in mTrace.
                        Optional.ofNullable(mTrace).ifPresent(t -> {
                            String[] trace = new String[t.size()];
                            for (int i = 0, mi = t.size(); i < mi; i++) {
                                trace[i] = t.get(i).getTag_name();
                            }
                            mFilter.setTraceArray(trace);
                        });
                    }
                }, throwable -> {
                    // Failures are only logged, with no toast, and the earlier tag data stays in
                    // place.
                    LogUtil.loge(TAG + "tag_type 0 请求 home/task/get_company_tag 发生异常 error = " + throwable);
                });

        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 1)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        // 客户等级
                        mCustomLevel = bean.getData().getList();
                        // Same mapping as above, feeding the level names to the filter popup in
                        // the order of mCustomLevel.
                        Optional.ofNullable(mCustomLevel).ifPresent(t -> {
                            String[] level = new String[t.size()];
                            for (int i = 0, mi = t.size(); i < mi; i++) {
                                level[i] = t.get(i).getTag_name();
                            }
                            mFilter.setCustomLeveArray(level);
                        });
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "tag_type 1 请求 home/task/get_company_tag 发生异常 error = " + throwable);
                });

    }

    /**
     * 进行 筛选 输入客户列表请求
     */
    private void postCustomListForFilter() {
        LogUtil.logi(TAG + "postCustomListForFilter() 被调用");
        // Each filter is added only when non-empty, so a cleared filter is simply left out rather
        // than sent blank.
        RxHttp$JsonParam param = RxHttpUtils.postJson("home/task/get_custom_list");
        if (!StringUtils.isEmpty(mOrder)) {
            // 0-最新跟进，1-最新创建，默认不传
            param.add("order", mOrder);
        }

        if (!StringUtils.isEmpty(mCustomStatus)) {
            // 客户状态
            param.add("custom_status", mCustomStatus);
        }

        if (!StringUtils.isEmpty(mCustomGrade)) {
            // 客户等级
            param.add("custom_grade", mCustomGrade);
        }

        if (!StringUtils.isEmpty(mKeywords)) {
            // 关键字
            param.add("keywords", mKeywords);
        }

        // Start and end times are read from the popup at request time, not cached in fields here.
        if (!StringUtils.isEmpty(mFilter.getStartTime())) {
            // 开始时间
            param.add("start_time", mFilter.getStartTime());
        }

        if (!StringUtils.isEmpty(mFilter.getEndTime())) {
            // 结束时间
            param.add("end_time", mFilter.getEndTime());
        }

        param.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CustomListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        // An empty or missing list clears the rows, so the footer shows "0位客户" and
                        // the empty state view appears.
                        if (ObjectUtils.isEmpty(bean.getData().getList())) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mFooter.setText(mList.size() + "位客户");
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showEmpty);
                        } else {
                            // A successful list replaces the rows and is then ordered with
                            // CustomBean's natural ordering. The footer shows the count, for
                            // example "12位客户" for 12 rows.
                            mList.clear();
                            mList.addAll(bean.getData().getList());
                            Collections.sort(mList);
                            mAdapter.notifyDataSetChanged();
                            String footer = mList.size() + "位客户";
                            mFooter.setText(footer);
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showContent);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    // The progress dialog is hidden on every path, success or failure.
                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "postCustomListForFilter() 请求 home/task/get_custom_list 发生了异常 error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * 客户列表请求
     */
    private void postCustomList() {
        LogUtil.logi(TAG + "postCustomList() 被调用");
        // Sends no parameters, so the server's default list is shown whatever filters are stored.
        // The fields themselves are left unchanged, and the next filtered request still uses them.
        RxHttpUtils.postJson("home/task/get_custom_list")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CustomListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // Done first, so the pull-to-refresh spinner stops whatever the response code.
                    srRefresh.setRefreshing(false);

                    if (bean.getCode() == 1) {
                        if (ObjectUtils.isEmpty(bean.getData().getList())) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mFooter.setText(mList.size() + "位客户");
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showEmpty);
                        } else {
                            mList.clear();
                            mList.addAll(bean.getData().getList());
                            Collections.sort(mList);
                            mAdapter.notifyDataSetChanged();
                            String footer = mList.size() + "位客户";
                            mFooter.setText(footer);
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showContent);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }

                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "postCustomList() 请求 home/task/get_custom_list 发生了异常 error = " + throwable);
                    // The error path also stops the spinner and hides the dialog, so a failed
                    // refresh does not leave either showing.
                    srRefresh.setRefreshing(false);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    public void onDestroy() {
        // Hides any progress dialog still showing before the fragment is torn down.
        RxHttpUtils.hideDialog();
        super.onDestroy();
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * 实现点击事件监听接口
     */
    @Override
    protected void initListeners() {

        // The side bar reports a letter. The loop scrolls to the first row whose first letter
        // matches, ignoring case, and does nothing if no row matches.
        mSideBar.setOnStrSelectCallBack((index, keyword) -> {
            for (int i = 0, mi = mList.size(); i < mi; i++) {
                if (keyword.equalsIgnoreCase(mList.get(i).getFirstLetter())) {
                    mLVContainer.setSelection(i);
                    break;
                }
            }
        });

        // 输入导出事件监听
        mFilterView.setOnExportListener(() -> {
            LogUtil.logi(TAG + "initListeners() mFilterView.setOnExportListener() mList = " + mList);
            // 直接将需要导出的数据传递给通讯录
            if (!ObjectUtils.isEmpty(mList)) {
                // Hands the current rows to the address-book page through MemCache under
                // k_export_phone_list, then opens that page.
                MemCache.put("k_export_phone_list", mList);
                openNewPageSlide(AddressBookSubFragment.class);
            } else {
                LogUtil.logi(TAG + "initListeners() 无导出数据 mList = " + mList);
                ToastUtils.toast("无导出数据");
            }
        });

        // Both popups open anchored to the filter bar.
        mFilterView.setOnSortListener(() -> mSort.show(mFilterView));

        mFilterView.setOnFilterListener(() -> mFilter.show(mFilterView));

        mSort.setOnDismissListener(() -> {
            // When a popup closes without a selection, the filter bar's matching header is reset.
            if (!mSort.hasValue()) {
                mFilterView.resetSortState();
            }
        });

        // Touches on the popup are passed to the filter bar. Returning false leaves the popup's
        // own touch handling unchanged.
        mSort.setTouchInterceptor((v, event) -> {
            mFilterView.calculatePosition(event);
            return false;
        });

        mFilter.setOnDismissListener(() -> {
            if (!mFilter.hasValue()) {
                mFilterView.resetFilterState();
            }
        });

        mFilter.setTouchInterceptor((v, event) -> {
            mFilterView.calculatePosition(event);
            return false;
        });

        // 置底 Fab 添加客户
        mFab.setOnClickListener(v -> openNewPageSlide(AddClientSubFragment.class));

    }

    /**
     * Mobile number of the last tapped row. It stays null until a row is tapped.
     */
    private String startCall_mobil;

    /**
     * Dials the number saved by the most recent row tap, for the case where verification completes
     * instead of dialing directly.
     */
    @Override
    protected void handleSuccess() {
        ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", startCall_mobil);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        LogUtil.logi(TAG + "onFragmentResult() 被调用 requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Request code 1 matches the edit page opened from the adapter. Result code 1 is the only
        // result handled, and any other result is ignored.
        if (requestCode == 1 && resultCode == 1) {
            // 来自 EditClientSubFragment 返回的跳转
            User user = SpCacheUtils.getUserCache();
            LogUtil.logi(TAG + "onFragmentResult() userCache = " + user);
            // Without a cached user there is no message switch to read, so nothing is offered.
            if (user == null) {
                return;
            }

            // 只有当 需要挂机短信 的时候才能进行给客户发送短信
            if (SpCacheUtils.getUserCache().getMessage_switch() == 1) {
                LogUtil.logi(TAG + "onFragmentResult() 需要挂机短信 data = " + data);

                if (data != null) {
                    String mobile = data.getStringExtra("mobile");
                    LogUtil.logi(TAG + "onFragmentResult() 给客户发送挂机短信 mobile = " + mobile);

                    // An empty or missing mobile extra means no dialog is shown.
                    if (!TextUtils.isEmpty(mobile)) {
                        // 跳转到发送短信界面
                        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .content("给客户发送挂机短信")
                                .positiveText("接受")
                                .negativeText("取消")
                                .onNegative((dialog1, which) -> {
                                    LogUtil.logi(TAG + "onFragmentResult() 给客户发送挂机短信 点击了取消");
                                    dialog1.cancel();
                                })
                                .onPositive((dialog1, which) -> {
                                    LogUtil.logi(TAG + "onFragmentResult() 给客户发送挂机短信 点击了接受 mobile = " + mobile);

                                    // The SMS page gets type 1 and the target number under
                                    // to_phone.
                                    Bundle args = new Bundle();
                                    args.putInt("type", 1);
                                    // 目标电话
                                    args.putString("to_phone", mobile);
                                    openNewPage(SmsMainFragment.class, args);
                                })
                                .build();
                        dialog.show();

                        // Logs whether the dialog actually ended up showing after show() was
                        // called.
                        LogUtil.logi(TAG + "onFragmentResult() 显示给客户发送挂机短信的 Dialog dialog.isShowing() = " + dialog.isShowing());
                    }
                }
            }
        }
    }
}
