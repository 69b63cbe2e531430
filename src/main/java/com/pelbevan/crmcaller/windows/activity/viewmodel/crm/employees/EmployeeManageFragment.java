/*
 * Shows the company's employees in a list, reloading them on view setup, on every resume and on
 * swipe refresh. Each load sets the title count, sorts the entries by their own ordering, and
 * installs a new adapter. Tapping an employee opens the modify page with the employee id in a
 * bundle, and the title bar action opens the add page. Pull-to-refresh is enabled only while the
 * list sits at its very top.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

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

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.employee.EmployeeManageAdapter;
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

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Page(name = "EmployeeManageFragment", anim = CoreAnim.none)
public class EmployeeManageFragment extends BaseSubFragment {

    public static final String TAG = "EmployeeManageFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar tbTitlebar;

    @BindView(R.id.multiple_status_view)
    MultipleStatusView multipleStatusView;

    @BindView(R.id.lv_list)
    ListView mLVContainer;
    @BindView(R.id.sb_bar)
    SideBar sbBar;

    private TextView mFooter;

    @BindView(R.id.sr_refresh)
    SwipeRefreshLayout srRefresh;

    /**
     * Bundle key under which ModifyEmployeesFragment receives a HashMap holding the employee id as
     * a string under "id".
     */
    public static final String EXTRA_MAPLIST = "mapdata";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employees_manage;
    }

    /**
     * Reloading here picks up employees added or edited on the pages opened from this list.
     */
    @Override
    public void onResume() {
        super.onResume();
        postPersonnelList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //初始化标题栏
        tbTitlebar.setLeftText(R.string.back);
        tbTitlebar.setLeftImageDrawable(null);//去掉返回键图标
        tbTitlebar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        tbTitlebar.setTitle("员工管理(0)");
        tbTitlebar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setActionTextColor(ResUtils.getColor(R.color.chart_third_arc));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tbTitlebar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        tbTitlebar.setLayoutParams(layoutParams);

        //左返回键点击监听
        tbTitlebar.setLeftClickListener(v -> popToBack())
                //右添加点击监听
                .addAction(new TitleBar.TextAction("添加") {
                    @Override
                    public void performAction(View view) {
                        //打开添加员工页面
                        openNewPageSlide(AddEmployeesFragment.class);
                    }
                });
        //添加底部加载布局
        mFooter = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_footer_client, null);
        LinearLayout layout = new LinearLayout(mActivity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(50));
        layout.setLayoutParams(params);
        layout.setPadding(0, 0, DensityUtils.dip2px(32), 0);
        layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(ResUtils.getColor(R.color.white));
        layout.addView(mFooter);
        mLVContainer.addFooterView(layout);

        postPersonnelList();

        //实现SwipeRefreshLayout内部只有在listview滚动到最上面时才会触发下拉刷新事件
        mLVContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh stays off unless the first item is visible and its top touches the
                // list's top; with no child views at all it stays off.
                boolean enable = false;
                if (mLVContainer != null && mLVContainer.getChildCount() > 0) {
                    //第一项是否可见
                    boolean firstVisibleItemPosition = (mLVContainer.getFirstVisiblePosition() == 0);
                    //第一项顶部是否贴住列表顶部
                    boolean topView = (mLVContainer.getChildAt(0).getTop() == 0);
                    if (firstVisibleItemPosition && topView) {
                        enable = true;
                    } else {
                        enable = false;
                    }
                }
                srRefresh.setEnabled(enable);
            }
        });

        srRefresh.setOnRefreshListener(() -> {
            postPersonnelList();
        });

    }

    private PersonnelListBean personnelListBeanList;
    private EmployeeManageAdapter mAdapter;

    /**
     * Stops the refresh spinner and hides the loading dialog on both success and error. Each
     * success replaces the data and builds a fresh adapter, so the listener below is bound to the
     * newest list.
     */
    private void postPersonnelList() {
        RxHttpUtils.postJson("home/user/personnelList")
                .asParser(new JsonParser<BaseResponseBean<PersonnelListBean>>(new TypeToken<BaseResponseBean<PersonnelListBean>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    srRefresh.setRefreshing(false);
                    if (bean.getCode() == 1) {
                        personnelListBeanList = bean.getData();
                        // getList() must be non-null here, because the size is read before the
                        // null check below.
                        tbTitlebar.setTitle("员工管理(" + personnelListBeanList.getList().size() + ")");
                        for (PersonnelListBean.ListBean lists : personnelListBeanList.getList()) {
                            lists.getCustomer_number();
                        }
                        if (personnelListBeanList!=null && personnelListBeanList.getList().size() > 0) {
                            // Sorts in place using the list items' natural ordering, so the
                            // adapter receives them already ordered.
                            Collections.sort(personnelListBeanList.getList());
                        }
                        mAdapter = new EmployeeManageAdapter(mActivity, personnelListBeanList);
                        mAdapter.setOnItemClickEventListener(userlist -> {
                            //进入编辑界面
                            LogUtil.loge(TAG + "postPersonnelList() " + "启动 ModifyEmployeesFragment user.getId() = " + userlist.getId());

                            // This shared flag is cleared before the modify page opens.
                            Constants.IS_CLEW = false;

                            Map<String, String> map = new HashMap<>();
                            map.put("id", "" + userlist.getId());

                            //传递员工 id
                            Bundle data = new Bundle();
                            // HashMap is Serializable, so the cast satisfies putSerializable
                            // without copying into another type.
                            data.putSerializable(EXTRA_MAPLIST, (Serializable) map);
                            openNewPage(ModifyEmployeesFragment.class, data);

                        });
                        mLVContainer.setAdapter(mAdapter);
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    RxHttpUtils.hideDialog();
                }, e -> {
                    srRefresh.setRefreshing(false);
                    LogUtil.loge(TAG + "请求 " + "home/user/personnelList" + " 发生异常 error = " + e);
                    RxHttpUtils.hideDialog();
                    // On failure the raw exception text is shown instead of the generic api_error
                    // string used elsewhere.
                    ToastUtils.toast(e.toString());
                });
    }

    @Override
    protected void initWidget() {

    }
}
