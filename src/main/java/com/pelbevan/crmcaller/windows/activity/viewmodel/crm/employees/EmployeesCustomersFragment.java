/*
 * Shows a customer list fetched from home/task/get_custom_list for the id passed in the "mapdata"
 * argument, and lets the user reorder and narrow it through a sort popup and a filter popup.
 * initViews sets up the title bar and list footer, sends the first list request and the two tag
 * requests, then builds the sort options and wires the popups. The tag responses fill mTrace and
 * mCustomLevel, and the filter popup's selected positions index back into these lists. Each sort
 * or filter choice updates the shared order, status, grade and keyword fields and calls
 * postCustomListForFilter, which refills the same list and adapter in place.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.pelbevan.crmcaller.windows.adapter.customer.IndividualCustomersAdapter;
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
import java.util.HashMap;
import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

@Page(name = "EmployeesCustomersFragment", anim = CoreAnim.none)
public class EmployeesCustomersFragment extends BaseSubFragment {

    public static final String TAG = "EmployeesCustomersFragment - ";
    Bundle bundle;
    private String id;
    private TextView mFooter;
    private SortPopupWindow mSort;
    private FilterPopupWindow mFilter;
    private IndividualCustomersAdapter mAdapter;
    private List<CustomBean> mList;
    private List<CompanyTagBean> mTrace;
    private List<CompanyTagBean> mCustomLevel;
    private List<SortSelectedBean> mSortList;
    /**
     * Sort tid of the current choice as a string; empty or null means no order is sent.
     */
    private String mOrder;
    /**
     * Tag id taken from mTrace for the chosen position; empty or null means the field is left out
     * of the request.
     */
    private String mCustomStatus;
    /**
     * Tag id taken from mCustomLevel for the chosen position; empty or null means the field is
     * left out of the request.
     */
    private String mCustomGrade;
    private String mKeywords;

    /**
     * Static, so every instance of this fragment reads the same value when building the bundle for
     * the edit page.
     */
    public static CallIdBean mCallIdBean;

    @BindView(R.id.fv_filter)
    FilterViewTwo mFilterView;
    @BindView(R.id.tb_titlebar)
    TitleBar tbTitlebar;
    @BindView(R.id.lv_list)
    ListView mLVContainer;
    @BindView(R.id.sb_bar)
    SideBar mSideBar;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mStatusView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_employees_customers;
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // When "mapdata" is absent the title keeps its layout default and id stays null, so the
        // first request sends a null id.
        HashMap hashMap = (HashMap) getArguments().get("mapdata");

        if (hashMap != null) {
            String name = (String) hashMap.get("name");
            String number = (String) hashMap.get("number");
            id = (String) hashMap.get("id");
            tbTitlebar.setTitle(name + "的客户(" + number + ")");
        }
        tbTitlebar.setLeftText(R.string.back);
        tbTitlebar.setLeftImageDrawable(null);
        tbTitlebar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setBackgroundColor(ResUtils.getColor(R.color.white));
        tbTitlebar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tbTitlebar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar
        // instead of under it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        tbTitlebar.setLayoutParams(layoutParams);
        tbTitlebar.setLeftClickListener(view -> {
            popToBack();
        });


        // The footer row is 50dp high with 32dp right padding and end gravity, so the count text
        // sits at the right; its text is only set by postCustomListForFilter.
        mFooter = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_footer_client, null);
        LinearLayout linear = new LinearLayout(mActivity);
        linear.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(50)));
        linear.setPadding(0, 0, DensityUtils.dip2px(32), 0);
        linear.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        linear.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        linear.addView(mFooter);
        mLVContainer.addFooterView(linear);

        mList = new ArrayList<>();
        // The three requests below run asynchronously; their results are delivered on the main
        // thread through RxLife.asOnMain.
        postCustomList();

        postCompanyTag();

        // Must run before initListeners, because the SortPopupWindow is built from mSortList.
        initdata();

        initListeners();
    }


    private void initdata() {
        /**
         * 筛选或者排序 -1 未设置  0 跟进时间降序  1 建档时间降序
         */
        mSortList = new ArrayList<>();
        mSortList.add(new SortSelectedBean("默认", -1));
        mSortList.add(new SortSelectedBean("最新跟进", 0));
        mSortList.add(new SortSelectedBean("最新创建", 1));

    }

    @Override
    public void initListeners() {
        mSort = new SortPopupWindow(mActivity, mSortList);
        mFilter = new FilterPopupWindow(mActivity);
        mFilterView.setOnSortListener(() -> mSort.show(mFilterView));
        mFilterView.setOnFilterListener(() -> mFilter.show(mFilterView));
        mSort.setOnDismissListener(() -> {
            if (!mSort.hasValue()) {
                mFilterView.resetSortState();
            }
        });
        mSort.setTouchInterceptor((o, event) -> {
            mFilterView.calculatePosition(event);
            return false;
        });
        mFilter.setOnDismissListener(() -> {
            if (!mFilter.hasValue()) {
                mFilterView.resetFilterState();
            }
        });
        mFilter.setTouchInterceptor((o, event) -> {
            mFilterView.calculatePosition(event);
            return false;
        });
        /**
         * 回调 条件设置完成
         */
        mSort.setOnSelectionListener(bean -> {
            // A tid of -1 means the default order; any other tid is stored as a string, so
            // choosing tid 0 while mOrder is "" sets mOrder to "0" and refetches, and choosing it
            // again sends no request.
            if (bean.getTid() != -1) {
                if (!StringUtils.equals(mOrder, String.valueOf(bean.getTid()))) {
                    mOrder = String.valueOf(bean.getTid());
                    postCustomListForFilter();
                }
            } else {
                // Resetting to default only refetches if an order was set, which avoids a request
                // when nothing changes.
                if (!StringUtils.isEmpty(mOrder)) {
                    //清空
                    mOrder = "";
                    postCustomListForFilter();
                }
            }
        });
        mFilter.setOnSelectionListener(bean -> {
            // Positions index mCustomLevel in the same order the names were passed to
            // setCustomLeveArray; position 2 stores the id of the third tag, not the number 2.
            if (bean.getmCustomLevelPos() != -1) {
                if (!StringUtils.equals(mCustomGrade, String.valueOf(mCustomLevel.get(bean.getmCustomLevelPos()).getId()))) {
                    mCustomGrade = String.valueOf(mCustomLevel.get(bean.getmCustomLevelPos()).getId());
                }
            } else {
                if (!StringUtils.isEmpty(mCustomGrade)) {
                    //清空
                    mCustomGrade = "";
                }
            }
            // Same mapping as the grade, but through mTrace, whose names were passed to
            // setTraceArray.
            if (bean.getmTracePos() != -1) {
                if (!StringUtils.equals(mCustomStatus, String.valueOf(mTrace.get(bean.getmTracePos()).getId()))) {
                    mCustomStatus = String.valueOf(mTrace.get(bean.getmTracePos()).getId());
                }
            } else {
                //清空
                if (!StringUtils.isEmpty(mCustomStatus)) {
                    mCustomStatus = "";
                }
            }
            if (!StringUtils.equals(mKeywords, bean.getmKeyword())) {
                mKeywords = bean.getmKeyword();
            }
            /*提交数据*/
            postCustomListForFilter();
        });
    }


    private void postCustomList() {

        //创建一个参数实体，类似集合
        RxHttpUtils.postJson("home/task/get_custom_list")
                .add("id", id)
                .asParser(new JsonParser<BaseResponseBean<CustomListBean>>(new TypeToken<BaseResponseBean<CustomListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        mList.clear();
                        // Elements are ordered by CustomBean's natural ordering through
                        // Collections.sort before a new adapter is created over mList.
                        mList.addAll(((CustomListBean) bean.getData()).getList());
                        if (mList != null) {
                            Collections.sort(mList);
                            // The adapter wraps mList itself, so later clear/addAll calls on mList
                            // followed by notifyDataSetChanged update the same rows.
                            mAdapter = new IndividualCustomersAdapter(mActivity, mList);
                            mLVContainer.setAdapter(mAdapter);

                            mAdapter.setOnClickEventListener(customBean -> {
                                bundle = new Bundle();
                                bundle.putString("k_customer_mobile", customBean.getMobile());
                                bundle.putInt("k_call_status", customBean.getCall_status());
                                bundle.putInt("k_missed_status", customBean.getMissed_status());
                                try {
                                    // The call id is parsed as an int; an empty or missing id
                                    // leaves k_call_id out, and a non-numeric id is caught so the
                                    // edit page still opens without it.
                                    if (mCallIdBean != null && !StringUtils.isEmpty(mCallIdBean.getCall_id())) {
                                        bundle.putInt("k_call_id", Integer.parseInt(mCallIdBean.getCall_id()));
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                openNewPage(EditClientSubFragment.class, bundle);
                            });
                        }

                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    // The dialog is hidden on every outcome, including a non-1 code and a thrown
                    // error.
                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "postCustomList() 请求 home/task/get_custom_list 发生异常 error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    private void postCompanyTag() {

        //创建一个参数实体，类似集合
        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 0)
                .asParser(new JsonParser<BaseResponseBean<CompanyTagListBean>>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        mTrace = ((CompanyTagListBean) bean.getData()).getList();
                        Optional.ofNullable(mTrace).ifPresent(list -> {
                            // Names are copied in list order so that a position picked in the
                            // popup maps back to the tag at the same index.
                            String[] traces = new String[list.size()];
                            for (int i = 0, len = list.size(); i < len; i++) {
                                traces[i] = list.get(i).getTag_name();
                            }
                            mFilter.setTraceArray(traces);
                        });
                    }
                }, throwable -> LogUtil.loge(TAG + "postCompanyTag() tag_type 0 请求 home/task/get_company_tag 发生异常 error = " + throwable));
        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 1)
                .asParser(new JsonParser<BaseResponseBean<CompanyTagListBean>>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        mCustomLevel = ((CompanyTagListBean) bean.getData()).getList();
                        Optional.ofNullable(mCustomLevel).ifPresent(list -> {
                            String[] traces = new String[list.size()];
                            for (int i = 0, len = list.size(); i < len; i++) {
                                traces[i] = list.get(i).getTag_name();
                            }
                            mFilter.setCustomLeveArray(traces);
                        });
                    }
                }, throwable -> LogUtil.loge(TAG + "postCompanyTag() tag_type 1 请求 home/task/get_company_tag 发生异常 error = " + throwable));
    }

    private void postCustomListForFilter() {

        //创建一个参数实体，类似集合
        final RxHttp$JsonParam jsonParam = RxHttpUtils.postJson("home/task/get_custom_list");
        // Every field is added only when non-empty, so values cleared to "" by the listeners are
        // dropped from the request rather than sent blank.
        if (!StringUtils.isEmpty(id)) {
            jsonParam.add("id", id);
        }
        if (!StringUtils.isEmpty(mOrder)) {
            jsonParam.add("order", mOrder);
        }
        if (!StringUtils.isEmpty(mCustomStatus)) {
            jsonParam.add("custom_status", mCustomStatus);
        }
        if (!StringUtils.isEmpty(mCustomGrade)) {
            jsonParam.add("custom_grade", mCustomGrade);
        }
        if (!StringUtils.isEmpty(mKeywords)) {
            jsonParam.add("keywords", mKeywords);
        }
        // Start and end times are read straight from the filter popup instead of being stored in
        // fields here.
        if (!StringUtils.isEmpty(mFilter.getStartTime())) {
            jsonParam.add("start_time", mFilter.getStartTime());
        }
        if (!StringUtils.isEmpty(mFilter.getEndTime())) {
            jsonParam.add("end_time", mFilter.getEndTime());
        }
        jsonParam
                .asParser(new JsonParser<BaseResponseBean<CustomListBean>>(new TypeToken<BaseResponseBean<CustomListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        // An empty result shows the empty state but leaves mList, the adapter and
                        // the footer count unchanged.
                        if (ObjectUtils.isEmpty(((CustomListBean) bean.getData()).getList())) {
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showEmpty);
                        } else {
                            mList.clear();
                            mList.addAll(((CustomListBean) bean.getData()).getList());
                            //排序
                            Collections.sort(mList);
                            mAdapter.notifyDataSetChanged();
                            // The footer shows the number of customers followed by a fixed label,
                            // e.g. 12 entries give "12位客户".
                            String text = mList.size() + "位客户";
                            mFooter.setText(text);
                            // The status view is switched back to content so a previous empty
                            // state is cleared when results return.
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showContent);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "postCustomListForFilter() 请求 home/task/get_custom_list 发生异常 error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
