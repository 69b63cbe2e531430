/*
 * Loads the customer list from home/task/get_custom_list, sorts it and shows it in a ListView with
 * a side bar, a count in the title bar and a count footer. Tapping a row opens
 * EditClientSubFragment with that customer's mobile, call status and missed status. initViews sets
 * up the title bar, pull-to-refresh and footer, then sends the unfiltered list request and two tag
 * requests whose results fill the filter popup's stage and level choices. Sort and filter popup
 * selections are stored in the mOrder, mCustomStatus, mCustomGrade and mKeywords fields, and a
 * changed sort or any filter confirmation calls postCustomListForFilter, which sends only the
 * non-empty values.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.customer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.base.widget.popupwindow.FilterPopupWindow;
import com.pelbevan.crmcaller.base.widget.popupwindow.SortPopupWindow;
import com.pelbevan.crmcaller.entity.bean.CallIdBean;
import com.pelbevan.crmcaller.entity.bean.CompanyTagBean;
import com.pelbevan.crmcaller.entity.bean.CompanyTagListBean;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.entity.bean.CustomListBean;
import com.pelbevan.crmcaller.entity.bean.SortSelectedBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.widget.FilterViewTwo;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.adapter.customer.AllCustomersAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * 功    能：全部客户页面
 */
@Page(name = "AllCustomersFragment", anim = CoreAnim.none)
public class AllCustomersFragment extends BaseSubFragment {

    public final static String TAG = "AllCustomersFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar tbTitlebar;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.fv_filter)
    FilterViewTwo mFilterView;
    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout srRefresh;
    @BindView(R.id.lv_list)
    ListView mLVContainer;
    @BindView(R.id.sb_bar)
    SideBar sbBar;
    /**
     * The one list the fragment owns and hands to the adapter; both list requests clear and refill
     * it in place, so the adapter keeps pointing at the same rows and notifyDataSetChanged picks
     * up the new data.
     */
    private List<CustomBean> mList;
    private AllCustomersAdapter mAdapter;
    private TextView mFooter;
    private List<SortSelectedBean> mSortList;
    private SortPopupWindow mSort;
    private FilterPopupWindow mFilter;

    /**
     * Holds the chosen sort tid as a string, such as "0" or "1"; null or empty means default
     * order, and then no order parameter is sent.
     */
    private String mOrder; //排序
    private String mCustomStatus; //客户阶段
    private String mCustomGrade; //客户类型
    private String mKeywords; //关键字搜索
    /**
     * Filled from the tag_type 1 response; the filter popup's level position is used directly as
     * an index into this list to find the id to send.
     */
    private List<CompanyTagBean> mCustomLevel; //客户等级
    /**
     * Filled from the tag_type 0 response and indexed by the popup's trace position in the same
     * way as mCustomLevel.
     */
    private List<CompanyTagBean> mTrace; //客户阶段

    private Bundle bundle;
    /**
     * Static, so one value is shared by every instance of this page; a row tap reads it and adds
     * k_call_id only when it is set and its call id is not empty.
     */
    public static CallIdBean mCallIdBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_customers;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tbTitlebar.setLeftText(R.string.back);
        tbTitlebar.setLeftImageDrawable(null);
        tbTitlebar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        tbTitlebar.setTitle("全部客户(0)");
        tbTitlebar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // Moves the title bar down by the status bar height so that it begins below the status bar
        // area.
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) tbTitlebar.getLayoutParams();
        layout.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        tbTitlebar.setLayoutParams(layout);
        tbTitlebar.setLeftClickListener(v -> popToBack());
        tbTitlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popToBack();
            }
        });
        mLVContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Pull-to-refresh is enabled only when row 0 is visible and its top edge is exactly 0,
            // so a downward swipe in the middle of the list scrolls it instead of refreshing. For
            // example, row 0 with top -20 disables refresh; with no child views it also stays
            // disabled.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (null != mLVContainer && mLVContainer.getChildCount() > 0) {
                    //第一项显示
                    boolean firstTem = mLVContainer.getFirstVisiblePosition() == 0;
                    //第一项距离顶部的位置为0
                    boolean firstTopTem = mLVContainer.getChildAt(0).getTop() == 0;
                    enable = firstTem && firstTopTem;
                }
                srRefresh.setEnabled(enable);
            }
        });
        // A refresh calls postCustomList, which sends none of the current sort or filter values.
        srRefresh.setOnRefreshListener(() -> postCustomList());
        // The footer TextView sits in a 50dp-high white row, aligned to the end with 32dp of right
        // padding; only postCustomListForFilter sets its text.
        mFooter = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_footer_client, null);
        LinearLayout layout1 = new LinearLayout(mActivity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(50));
        layout1.setLayoutParams(params);
        layout1.setPadding(0, 0, DensityUtils.dip2px(32), 0);
        layout1.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        layout1.setBackgroundColor(ResUtils.getColor(R.color.white));
        layout1.addView(mFooter);
        mLVContainer.addFooterView(layout1);

        // The list has to exist before any list response arrives, because the success handlers
        // clear it and add to it.
        mList = new ArrayList<>();
        postCustomList();
        postCompanyTag();
        // initdata must run before initListeners, which passes mSortList to SortPopupWindow; the
        // tag request callbacks write into mFilter, which is created there, so they depend on
        // arriving after this method returns.
        initdata();
        initListeners();
    }

    private void initdata() {
        mSortList = new ArrayList<>();
        // tid -1 marks the default entry, which the sort listener treats as clearing mOrder; tids
        // 0 and 1 are sent as the order value.
        mSortList.add(new SortSelectedBean("默认", -1));
        mSortList.add(new SortSelectedBean("最新跟进", 0));
        mSortList.add(new SortSelectedBean("最新创建", 1));
    }

    @Override
    protected void initWidget() {
    }

    @Override
    public void initListeners() {
        mSort = new SortPopupWindow(mActivity, mSortList);
        mFilter = new FilterPopupWindow(mActivity);
        mFilterView.setOnSortListener(() -> {
            mSort.show(mFilterView);
        });
        mFilterView.setOnFilterListener(() -> {
            mFilter.show(mFilterView);
        });
        // When the popup closes without a selection, the filter bar's sort indicator is reset.
        mSort.setOnDismissListener(() -> {
            if (!mSort.hasValue()) {
                mFilterView.resetSortState();
            }
        });
        // Touches are forwarded to the filter bar for position tracking; returning false lets the
        // popup go on handling them normally.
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
        //排序
        mSort.setOnSelectionListener(sortSelectedBean -> {
            // A request is sent only when the order actually changes. For example, picking tid 0
            // while mOrder is null sets "0" and sends a request; picking it again does nothing;
            // picking the default clears mOrder to "" and sends a request, unless it was already
            // empty.
            if (sortSelectedBean.getTid() != -1) {
                if (!StringUtils.equals(mOrder, String.valueOf(sortSelectedBean.getTid()))) {
                    mOrder = String.valueOf(sortSelectedBean.getTid());
                    postCustomListForFilter();
                }
            } else {
                if (!StringUtils.isEmpty(mOrder)) {
                    mOrder = "";
                    postCustomListForFilter();
                }
            }
        });
        //筛选
        mFilter.setOnSelectionListener(filtersBean -> {
            //客户等级
            if (filtersBean.getmCustomLevelPos() == -1) {
                // Position -1 means no level is chosen, so the grade is cleared and is later left
                // out of the request.
                if (!StringUtils.isEmpty(mCustomGrade)) {
                    mCustomGrade = "";
                }
            } else {
                // The equality checks only guard the assignments here: unlike the sort listener,
                // this listener sends a request on every confirmation.
                if (!StringUtils.equals(mCustomGrade, String.valueOf(
                        mCustomLevel.get(filtersBean.getmCustomLevelPos()).getId()))) {
                    mCustomGrade = String.valueOf(
                            mCustomLevel.get(filtersBean.getmCustomLevelPos()).getId());
                }
            }
            //公司阶段
            if (filtersBean.getmTracePos() == -1) {
                if (!StringUtils.isEmpty(mCustomStatus)) {
                    mCustomStatus = "";
                }
            } else {
                if (!StringUtils.equals(mCustomStatus, String.valueOf(
                        mTrace.get(filtersBean.getmTracePos()).getId()))) {
                    mCustomStatus = String.valueOf(
                            mTrace.get(filtersBean.getmTracePos()).getId());
                }
            }
            //关键字搜索
            if (!StringUtils.equals(mKeywords, filtersBean.getmKeyword())) {
                mKeywords = filtersBean.getmKeyword();
            }
            // The start and end times are not stored in fields; postCustomListForFilter reads them
            // straight from mFilter.
            postCustomListForFilter();
        });
    }

    /**
     * 获取全部客户的列表
     */
    private void postCustomList() {
        // Sends no filter parameters. On code 1 it replaces mList, puts the count in the title
        // (for example "全部客户(12)"), sorts by CustomBean's own ordering and builds a fresh adapter.
        // When the list is empty, no adapter is built. Success and failure both stop the refresh
        // spinner and hide the dialog.
        RxHttpUtils.postJson("home/task/get_custom_list")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CustomListBean>>() {
                }))
                .as(RxLife.asOnMain(this)).subscribe(response -> {
                    srRefresh.setRefreshing(false);
                    if (response.getCode() == 1) {
                        mList.clear();
                        mList.addAll(response.getData().getList());
                        String title = "全部客户(" + mList.size() + ")";
                        tbTitlebar.setTitle(title);
                        if (null != mList && mList.size() > 0) {
                            Collections.sort(mList);
                            createAdapter();
                        }
                    } else {
                        ToastUtils.toast(response.getMsg());
                    }
                    RxHttpUtils.hideDialog();
                }, error -> {
                    LogUtil.loge(TAG + "postCustomList() 请求 home/task/get_custom_list 发生异常 error = " + error);
                    srRefresh.setRefreshing(false);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * 用 mList 建列表的适配器, 点击客户打开客户页
     */
    private void createAdapter() {
        // Each call creates a new adapter over the shared mList.
        mAdapter = new AllCustomersAdapter(mActivity, mList);
        mLVContainer.setAdapter(mAdapter);//设置适配器
        mAdapter.setOnClickEventListener(data -> {
            // A new Bundle is built for each tap, so values from an earlier tap are not carried
            // over.
            bundle = new Bundle();
            bundle.putString("k_customer_mobile", data.getMobile());
            bundle.putInt("k_call_status", data.getCall_status());
            bundle.putInt("k_missed_status", data.getMissed_status());
            // A call id that is not a number throws NumberFormatException; in that case the stack
            // trace is printed, k_call_id is left out and the page still opens.
            try {
                if (mCallIdBean != null && !StringUtils.isEmpty(mCallIdBean.getCall_id())) {
                    bundle.putInt("k_call_id", Integer.parseInt(mCallIdBean.getCall_id()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            openNewPage(EditClientSubFragment.class, bundle);
        });
    }

    /**
     * 获取枚举
     */
    private void postCompanyTag() {
        // Requests the tag lists with tag_type 0 (stages) here and tag_type 1 (levels) below. Each
        // name array is built in list order, so popup position i matches element i of mTrace or
        // mCustomLevel. Failures are only logged.
        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 0)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this)).subscribe(response -> {
                    if (response.getCode() == 1) {
                        mTrace = response.getData().getList();
                        Optional.ofNullable(mTrace).ifPresent(val -> {
                            //转数组
                            String[] array = new String[val.size()];
                            for (int i = 0, j = val.size(); i < j; i++) {
                                array[i] = val.get(i).getTag_name();
                            }
                            //设置数组值
                            mFilter.setTraceArray(array);
                        });
                    }
                }, error -> LogUtil.loge(TAG + "tag_type 0 请求 home/task/get_company_tag 发生异常 error = " + error));
        // This request is independent of the one above, so the two responses may arrive in either
        // order.
        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 1)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this)).subscribe(response -> {
                    if (response.getCode() == 1) {
                        mCustomLevel = response.getData().getList();
                        Optional.ofNullable(mCustomLevel).ifPresent(val -> {
                            //转数组
                            String[] array = new String[val.size()];
                            for (int i = 0, j = val.size(); i < j; i++) {
                                array[i] = val.get(i).getTag_name();
                            }
                            //设置数组值
                            mFilter.setCustomLeveArray(array);
                        });
                    }
                }, error -> LogUtil.loge(TAG + "tag_type 1 请求 home/task/get_company_tag 发生异常 error = " + error));
    }

    /**
     * 获取筛选后的列表
     */
    private void postCustomListForFilter() {
        // Each parameter is added only when non-empty, so a cleared value is left out rather than
        // sent blank. For example, with mOrder "1" and empty keywords, the request carries only
        // order=1, plus any times set in the popup.
        RxHttp$JsonParam param = RxHttpUtils.postJson("home/task/get_custom_list");
        //排序值
        if (!StringUtils.isEmpty(mOrder)) {
            param.add("order", mOrder);
        }
        //客户状态
        if (!StringUtils.isEmpty(mCustomStatus)) {
            param.add("custom_status", mCustomStatus);
        }
        //客户等级
        if (!StringUtils.isEmpty(mCustomGrade)) {
            param.add("custom_grade", mCustomGrade);
        }
        //关键字搜索
        if (!StringUtils.isEmpty(mKeywords)) {
            param.add("keywords", mKeywords);
        }
        if (!StringUtils.isEmpty(mFilter.getStartTime())) {
            param.add("start_time", mFilter.getStartTime());
        }
        if (!StringUtils.isEmpty(mFilter.getEndTime())) {
            param.add("end_time", mFilter.getEndTime());
        }
        param.asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CustomListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    if (response.getCode() == 1) {
                        // An empty result shows the empty state but leaves mList, the adapter and
                        // the footer as they were.
                        if (ObjectUtils.isEmpty(response.getData().getList())) {
                            Optional.ofNullable(multipleStatusView).ifPresent(MultipleStatusView::showEmpty);
                        } else {
                            mList.clear();
                            mList.addAll(response.getData().getList());//list
                            Collections.sort(mList);
                            // An adapter exists only if postCustomList built one, which it skips
                            // when the first list comes back empty; otherwise notifying the
                            // existing adapter is enough because it holds mList.
                            if (null == mAdapter) {
                                createAdapter();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            // The footer shows the count, for example "12位客户"; the title count is
                            // not updated on this path.
                            String str = mList.size() + "位客户";
                            mFooter.setText(str);
                            Optional.ofNullable(multipleStatusView).ifPresent(MultipleStatusView::showContent);
                        }
                    } else {
                        ToastUtils.toast(response.getMsg());
                    }
                    RxHttpUtils.hideDialog();
                }, error -> {
                    // No spinner is stopped here, since this request is never started by a
                    // pull-to-refresh.
                    LogUtil.loge(TAG + "postCustomListForFilter() 请求 home/task/get_custom_list 发生异常 error = " + error);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
