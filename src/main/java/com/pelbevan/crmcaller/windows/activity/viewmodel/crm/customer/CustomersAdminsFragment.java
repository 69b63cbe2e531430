/*
 * Shows a staff list fetched from "home/user/personnelList", with the customer total in a header
 * and the rows sorted before display. initViews builds the list footer and title bar, wires
 * pull-to-refresh and the scroll guard, and sends the first request. onResume sends the same
 * request again. Each successful response stores the data and replaces the list adapter. Tapping a
 * row opens EmployeesCustomersFragment with that person's name, number and id, and tapping the top
 * title opens AllCustomersFragment.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.customer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees.EmployeesCustomersFragment;
import com.pelbevan.crmcaller.windows.adapter.employee.EmployeesAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.display.DensityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Collections;
import java.util.HashMap;

/**
 * 客户管理
 */
@Page(anim = CoreAnim.none, name = "CustomersAdminsFragment")
public class CustomersAdminsFragment extends BaseSubFragment {

    public static final String TAG = "CustomersAdminsFragment - ";

    /**
     * Reloads the list every time the fragment resumes, so counts changed on a child page appear
     * on return; this is in addition to the call made from initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        postPersonnelList();
    }

    /**
     * Bundle key under which the row's HashMap is passed to EmployeesCustomersFragment.
     */
    public static final String EXTRA_MAPLIST = "mapdata";
    @BindView(R.id.lv_list)
    ListView mLVContainer;
    @BindView(R.id.sb_bar)
    SideBar mSideBar;
    private TextView mFooter;
    private EmployeesAdapter mAdapter;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mStatusView;
    @BindView(R.id.tb_titlebar)
    TitleBar tbTitlebar;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_enter)
    ImageView ivEnter;
    @BindView(R.id.rl_top_title)
    RelativeLayout rlTopTitle;
    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout srRefresh;

    /**
     * Holds the data from the latest successful response; it is overwritten on every request with
     * code 1.
     */
    private PersonnelListBean personnelListBeanList;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_admins;
    }

    @Override
    protected void initWidget() {

    }


    @Override
    protected void initViews() {
        super.initViews();
        // The footer is wrapped in a full-width, 50dp-high row with 32dp end padding, which keeps
        // it at the right edge and vertically centred below the last item.
        mFooter = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_footer_client, null);
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(50)));
        linearLayout.setPadding(0, 0, DensityUtils.dip2px(32), 0);
        linearLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundColor(ResUtils.getColor(R.color.white));
        linearLayout.addView(mFooter);
        mLVContainer.addFooterView(linearLayout);

        tbTitlebar.setLeftText(R.string.back);
        tbTitlebar.setLeftImageDrawable(null);
        tbTitlebar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        tbTitlebar.setTitle("客户管理");
        tbTitlebar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The top margin equals the status bar height so the title bar sits below it; the cast
        // only works if the bar's parent supplies margin layout params.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) tbTitlebar.getLayoutParams();
        linearParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        tbTitlebar.setLayoutParams(linearParams);
        tbTitlebar.setLeftClickListener(view1 -> {
            popToBack();
        });
        postPersonnelList();
        // Pull-to-refresh sends the same request as onResume; the spinner is stopped in both the
        // success and error callbacks.
        srRefresh.setOnRefreshListener(() -> postPersonnelList());
        rlTopTitle.setOnClickListener(view -> {
            openNewPageSlide(AllCustomersFragment.class);
        });
        mLVContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 列表滚动到顶部时才允许下拉刷新
                boolean enable = (null != mLVContainer && mLVContainer.getChildCount() > 0) && (mLVContainer.getFirstVisiblePosition() == 0) && (mLVContainer.getChildAt(0).getTop() == 0);
                srRefresh.setEnabled(enable);
            }
        });
    }

    /**
     * 员工列表
     */
    private void postPersonnelList() {
        // RxLife.asOnMain delivers results on the main thread and ties the subscription to this
        // fragment's lifecycle, so the callbacks below can touch views directly.
        RxHttpUtils
                .postJson("home/user/personnelList")
                .asParser(new JsonParser<BaseResponseBean<PersonnelListBean>>(new TypeToken<BaseResponseBean<PersonnelListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    srRefresh.setRefreshing(false);
                    // A code of 1 marks success; any other code shows the server's message and
                    // leaves the current list as it is.
                    if (bean.getCode() == 1) {
                        personnelListBeanList = bean.getData();
                        // The header shows the response's customer count field, not the number of
                        // rows in the list.
                        tvTotal.setText("" + personnelListBeanList.getCustomer_num());
                        if (personnelListBeanList != null && personnelListBeanList.getList().size() > 0) {
                            // Sorting uses the natural ordering of the list elements, so row order
                            // follows their compareTo.
                            Collections.sort(personnelListBeanList.getList());
                        }
                        // A new adapter is built on every response instead of updating the old
                        // one, and setting it returns the list to its top.
                        mAdapter = new EmployeesAdapter(mActivity, personnelListBeanList);
                        mAdapter.setOnItemClickEventListener(item -> {

                            // Clears a static flag shared through Constants before the detail page
                            // opens.
                            Constants.IS_CLEW = false;

                            HashMap<String, String> stringList = new HashMap<>();
                            stringList.put("name", item.getUser_nickname());
                            // Numbers are turned into text by concatenating them with an empty
                            // string, so a customer_number of 12 is stored as "12".
                            stringList.put("number", "" + item.getCustomer_number());
                            stringList.put("id", "" + item.getId());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(EXTRA_MAPLIST, stringList);
                            openNewPage(EmployeesCustomersFragment.class, bundle);
                        });
                        mLVContainer.setAdapter(mAdapter);
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    // The loading dialog is hidden on both success and failure paths.
                    RxHttpUtils.hideDialog();
                }, error -> {
                    // Failures are logged with the endpoint name and shown to the user as the
                    // generic api_error message.
                    LogUtil.loge(TAG + "请求 home/user/personnelList 发生异常 error = " + error);
                    srRefresh.setRefreshing(false);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
