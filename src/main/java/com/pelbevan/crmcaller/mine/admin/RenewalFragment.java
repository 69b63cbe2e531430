/*
 * Shows the renewal screen: a package summary, a list of employees and a paged grid of months
 * covering ten years from the current one. initWidget styles the title bar, then builds the
 * employee list and the month grid, and finally requests the package and employee data over the
 * network. When the response code is 1, the results fill the labels and the employee adapter. As
 * the user swipes the month grid, onPageSelect works out curYear from firstYear and the page index
 * and updates the year label. Tapping an employee row or the more icon opens a PickPeopleFragment
 * dialog.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.MonthData;
import com.pelbevan.crmcaller.entity.bean.PackageInfo;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;
import com.pelbevan.crmcaller.entity.bean.RenewalBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.canlander.PagerGridLayoutManager;
import com.pelbevan.crmcaller.utils.canlander.PagerGridSnapHelper;
import com.pelbevan.crmcaller.windows.adapter.date.ChooseMonthAdapter;
import com.pelbevan.crmcaller.windows.adapter.employee.ChooseEmployeeAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 续费页面
 */
@Page(name = "RenewalFragment", anim = CoreAnim.none)
public class RenewalFragment extends BaseSubFragment implements PagerGridLayoutManager.PageListener {

    /**
     * Put in front of every log message from this class so its lines can be filtered together.
     */
    public static final String TAG = "RenewalFragment - ";

    /**
     * The bound view fields are set when the view is bound and cleared to null by unbind, so they
     * are only usable between those two points.
     */
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    // 套餐名
    @BindView(R.id.tv_name)
    TextView tvName;
    // 套餐价格
    @BindView(R.id.tv_money)
    TextView tvMoney;
    // 套餐描述
    @BindView(R.id.tv_package_detail)
    TextView tvPackageDetail;
    // 截止日期
    @BindView(R.id.tv_dead_line)
    TextView tvDeadLine;
    // 号码数
    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.iv_choose_more)
    ImageView ivChooseMore;

    // 选择的员工
    @BindView(R.id.rv_employee)
    RecyclerView rvEmployee;

    /******************时间**********************/
    // 年月选项
    @BindView(R.id.tv_choose_month)
    TextView tvChooseMonth;

    // 动态更改的年份
    @BindView(R.id.tv_year)
    TextView tvYear;
    // 月份选择
    @BindView(R.id.rv_months)
    RecyclerView rvMonths;

    // 扣费金额
    @BindView(R.id.tv_deduce_money)
    TextView tvDeduceMoney;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Starts empty. Employees from the server are added through the adapter's addData in initData,
     * not by adding to this list directly.
     */
    private List<PickPeopleContent> mChoosePeople = new ArrayList<>(); // 选择的员工数据

    /******************时间**********************/
    private ChooseEmployeeAdapter chooseEmployeeAdapter; // 选择的人的适配器
    /**
     * initMonth fills this once with 120 entries, twelve per year, ordered by year then month.
     * Index k holds year firstYear + k/12 and month k%12 + 1, so index 13 is month 2 of the year
     * after firstYear.
     */
    private List<MonthData> months = new ArrayList<>(); // 年月数据

    private ChooseMonthAdapter chooseMonthAdapter;
    /**
     * Starts equal to firstYear and is set again on each page change to firstYear plus the page
     * index.
     */
    private int curYear; // 当前显示的年
    /**
     * Base of the page-to-year mapping; initMonth sets it once and nothing later in this class
     * changes it.
     */
    private int firstYear; // 初始化的年

    /**
     * Kept as a field and registered with this fragment as its PageListener, so page changes come
     * back to onPageSelect.
     */
    private PagerGridLayoutManager pagerGridLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renewals;
    }

    @Override
    protected TitleBar initTitle() {
        // The titleBar taken from the layout is styled directly in initWidget rather than returned
        // here.
        return null;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("续费");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(view -> popToBack());

        // 顶部statusbar
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height so its content does not sit under the
        // status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        // Both adapters must exist before initData runs, because the network callback adds
        // employees to chooseEmployeeAdapter.
        initEmployee();
        initMonth();
        initData();
    }
    private void initMonth() {
        LogUtil.logi(TAG + "initMonth() start");
        // Both fields start at the current calendar year, so page 0 of the grid is this year.
        this.curYear = Calendar.getInstance().get(Calendar.YEAR);
        this.firstYear = Calendar.getInstance().get(Calendar.YEAR);
        tvYear.setText(String.valueOf(firstYear));
        // 当前的（总共）10年
        for (int i = 0; i < 10; i++) {
            // 一年有12个
            for (int j = 1; j <= 12; j++) {
                // Month numbers run from 1 to 12, not 0 to 11.
                months.add(new MonthData(firstYear + i, j, false));
            }
        }
        chooseMonthAdapter = new ChooseMonthAdapter(months);
        rvMonths.setAdapter(chooseMonthAdapter);
        // 2行6列，一页为一年
        pagerGridLayoutManager = new PagerGridLayoutManager(2, 6, 1);
        rvMonths.setLayoutManager(pagerGridLayoutManager);
        pagerGridLayoutManager.setPageListener(this);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(rvMonths);
        LogUtil.logi(TAG + "initMonth() end");
    }
    private void initEmployee() {
        LogUtil.logi(TAG + "initEmployee() start");
        chooseEmployeeAdapter = new ChooseEmployeeAdapter(mChoosePeople);
        rvEmployee.setAdapter(chooseEmployeeAdapter);

        // 点击条目弹出员工选择框
        chooseEmployeeAdapter.setOnItemClickListener((adapter, view, position) -> {
            PickPeopleFragment pickPeopleFragment = new PickPeopleFragment();
            pickPeopleFragment.show(getFragmentManager(), pickPeopleFragment.getClass().getName());
        });
        LogUtil.logi(TAG + "initEmployee() end");
    }

    // 获取套餐信息和员工列表
    private void initData() {
        // With no connection it only logs and returns, leaving the package labels and the employee
        // list empty; nothing in this class retries.
        if (!NetworkUtils.isHaveInternet()) {
            LogUtil.loge(TAG + "initData() 此时没有网络");
            return;
        }
        // The TypeToken keeps the generic BaseResponseBean<RenewalBean> type for parsing.
        // RxLife.asOnMain delivers results on the main thread and ends the subscription with this
        // fragment's lifecycle.
        RxHttpUtils.postJson("home/Finance/renew_package")
                .asParser(new JsonParser<BaseResponseBean<RenewalBean>>(new TypeToken<BaseResponseBean<RenewalBean>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    // A code of 1 counts as success; for any other code the server's message is
                    // shown as a toast.
                    if (data.getCode() == 1) {
                        // 套餐信息
                        setPackageInfo(data.getData().getPackage_info());

                        List<PickPeopleContent> list = data.getData().getUser_list();
                        // addData appends, so each successful response adds to whatever the
                        // adapter already holds rather than replacing it.
                        chooseEmployeeAdapter.addData(list);
                    } else {
                        ToastUtils.toast(data.getMsg());
                    }
                }, throwable -> {
                    // Network and parse failures end up here; they are logged, and a generic
                    // api_error toast is shown.
                    LogUtil.loge(TAG + "请求 home/Finance/renew_package 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });

    }

    /**
     * The money value goes through String.valueOf with no currency formatting, and the expiry
     * value is shown after a fixed label.
     */
    private void setPackageInfo(PackageInfo packageInfo) {
        tvName.setText(packageInfo.getPackage_name());
        tvMoney.setText(String.valueOf(packageInfo.getMoney()));
        tvPackageDetail.setText(packageInfo.getContent());
        tvDeadLine.setText("到期时间：" + packageInfo.getValid_time());
    }

    /**
     * Only the iv_choose_more id opens the dialog; the other bound ids reach this method and do
     * nothing here.
     */
    @OnClick({R.id.iv_right, R.id.iv_choose_more, R.id.btn_confirm, R.id.iv_left})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_choose_more) {
            LogUtil.logi(TAG + "onViewClicked() 显示 PickPeopleFragment start getFragmentManager() = "
                + getFragmentManager());
            PickPeopleFragment pickPeopleFragment = new PickPeopleFragment();
            // getFragmentManager returns null when the fragment is not attached to a manager, so
            // the dialog is shown only when one exists.
            if (getFragmentManager() != null) {
                pickPeopleFragment.show(getFragmentManager(), pickPeopleFragment.getClass().getName());
            }
            LogUtil.logi(TAG + "onViewClicked() 显示 PickPeopleFragment end fragment = " + pickPeopleFragment
                    + ", getFragmentManager() = " + getFragmentManager());
        }
    }

    /**
     * initMonth always builds 120 months at 12 per page, which gives ten pages, so nothing depends
     * on this callback.
     */
    @Override
    public void onPageSizeChanged(int pageSize) {

    }

    @Override
    public void onPageSelect(int pageIndex) {
        LogUtil.logi(TAG + "onPageSelect() 被调用 pageIndex = " + pageIndex + ", firstYear = " + firstYear);
        // Page 0 maps to firstYear and page 9, the last, to firstYear + 9.
        this.curYear = firstYear + pageIndex;
        tvYear.setText(String.valueOf(curYear));
    }
}
