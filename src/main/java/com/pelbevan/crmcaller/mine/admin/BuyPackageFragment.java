/*
 * Builds a purchase screen from a package list, an employee picker and a ten-year month grid.
 * initWidget styles the title bar, requests the package list, then sets up the employee row and
 * the month pager. Employees chosen in PickPeopleFragment come back as an EventBus Event with code
 * 10, handled on the main thread while the fragment is started. That list replaces the placeholder
 * entry in mChoosePeople, which ChooseEmployeeAdapter displays. Paging the month grid calls
 * onPageSelect, which updates curYear and the year label.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.text.TextUtils;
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
import com.pelbevan.crmcaller.entity.bean.PackageBean;
import com.pelbevan.crmcaller.entity.bean.PackageBeanList;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.canlander.PagerGridLayoutManager;
import com.pelbevan.crmcaller.utils.canlander.PagerGridSnapHelper;
import com.pelbevan.crmcaller.utils.eventbus.EBusUtils;
import com.pelbevan.crmcaller.windows.adapter.buy.BuyPackageAdapter;
import com.pelbevan.crmcaller.windows.adapter.date.ChooseMonthAdapter;
import com.pelbevan.crmcaller.windows.adapter.employee.ChooseEmployeeAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买
 */
@Page(anim = CoreAnim.slide, name = "BuyPackageFragment",params = {"key_package"})
public class BuyPackageFragment extends BaseSubFragment implements PagerGridLayoutManager.PageListener{
    // Prefix for this class's log lines.
    public static final String TAG = "BuyPackageFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BuyPackageAdapter mAdapter;
    private List<PackageBean> mDatas = new ArrayList<>();
    // Read from the "key_package" argument named in @Page params; stays 0 when there are no
    // arguments.
    private int packgeId;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_choose_more)
    ImageView ivChooseMore;
    @BindView(R.id.rv_employee)
    RecyclerView rvEmployee;
    // Read only for the initial count text in initEmployee, where it still holds the default 0.
    private  int chooseNum;
    private ChooseEmployeeAdapter chooseEmployeeAdapter;
    private String tipText;
    // Backs rvEmployee; starts with one placeholder tile and is passed to
    // PickPeopleFragment.newInstance as the current selection.
    private ArrayList<PickPeopleContent> mChoosePeople = new ArrayList<>();
    // False until a non-empty selection arrives; while false, tapping the employee row opens a
    // fresh picker.
    private boolean haveData = false;
    // True until the first selection has replaced the placeholder tile.
    private boolean flag = true;
    @BindView(R.id.rv_months)
    RecyclerView rvMonths;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    private PagerGridLayoutManager pagerGridLayoutManager;
    private int curYear;
    private ChooseMonthAdapter chooseMonthAdapter;
    // Year shown on page 0 of the month grid; curYear is firstYear plus the page index.
    private int firstYear;
    // 120 entries, ten years of twelve months, ordered by year and then month.
    private List<MonthData> months =new ArrayList<>();
    @BindView(R.id.tv_deduce_money)
    TextView tvDeduceMoney;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;


    @Override
    protected void initArgs() {
        super.initArgs();
        if (getArguments() != null) {
            packgeId = getArguments().getInt("key_package");
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_package;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the screen is stopped
        // do not reach it; the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EBusUtils.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EBusUtils.unregister(this);
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("购买");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(view ->  popToBack());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        // The request is asynchronous; the views below are set up without waiting for its reply.
        initData();
        mAdapter = new BuyPackageAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, this list does not scroll on its own and moves with its
        // scrolling parent instead.
        recyclerView.setNestedScrollingEnabled(false);

        initEmployee();
        initMonth();
    }

    private void initMonth() {
        curYear = Calendar.getInstance().get(Calendar.YEAR);
        firstYear = Calendar.getInstance().get(Calendar.YEAR);
        tvYear.setText(String.valueOf(firstYear));
        // j is the year offset 0 to 9 and i is the month 1 to 12; for example, list index 13 is
        // year firstYear + 1, month 2.
        for (int j = 0; j < 10; j++) {
            for (int i = 1; i <= 12; i++) {
                months.add(new MonthData(firstYear + j, i, false));
            }

        }
        chooseMonthAdapter = new ChooseMonthAdapter(months);
        rvMonths.setAdapter(chooseMonthAdapter);
        // Two rows of six columns give 12 cells per page, so each page is exactly one year and the
        // page index equals the year offset.
        pagerGridLayoutManager = new PagerGridLayoutManager(2, 6, PagerGridLayoutManager.HORIZONTAL);
        rvMonths.setLayoutManager(pagerGridLayoutManager);
        pagerGridLayoutManager.setPageListener(this);
        // Snapping makes a swipe settle on whole pages, which keeps each page aligned to one year.
        new PagerGridSnapHelper().attachToRecyclerView(rvMonths);
    }

    private void initEmployee() {
        // Fills the text_number_pick format with the current count.
        tipText = String.format(getResources().getString(R.string.text_number_pick),chooseNum);
        tvNumber.setText(tipText);
        // The placeholder tile is element 0; onNomalEvent removes it when the first real selection
        // arrives.
        mChoosePeople.add(new PickPeopleContent("添加员工","http://cdn.example/upload/app/image/app_ico1.png"));
        chooseEmployeeAdapter = new ChooseEmployeeAdapter(mChoosePeople);
        rvEmployee.setAdapter(chooseEmployeeAdapter);
        // Opens the picker only in the placeholder state; once a selection exists, taps here do
        // nothing and iv_choose_more opens the picker instead.
        chooseEmployeeAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (!haveData) {
                    PickPeopleFragment pickPeopleFragment = new PickPeopleFragment();
                    pickPeopleFragment.show(getFragmentManager(), pickPeopleFragment.getClass().getName());
                }
        });
    }

    private void initData() {
        // RxLife.asOnMain delivers the parsed BaseResponseBean on the main thread and ends the
        // subscription with the fragment's lifecycle.
        RxHttpUtils.postJson("home/Finance/package_list")
                .asParser(new JsonParser<BaseResponseBean<PackageBeanList>>(new TypeToken<BaseResponseBean<PackageBeanList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(packageBeanListBaseResponseBean -> {
                    // Any code other than 1 counts as failure; the server message is shown only if
                    // it is non-empty.
                    if (packageBeanListBaseResponseBean.getCode() != 1) {
                        if(!TextUtils.isEmpty(packageBeanListBaseResponseBean.getMsg())){
                            ToastUtils.toast(packageBeanListBaseResponseBean.getMsg());
                        }

                    }
                }, throwable -> {
                    // Network and parse errors are logged and show the generic api_error text.
                    LogUtil.loge(TAG + "请求 home/Finance/package_list 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNomalEvent(Event event) {
        LogUtil.loge(TAG + "onNomalEvent() 被调用 event = " + event);
        // Only code 10 is handled; its data must be an ArrayList of PickPeopleContent, because the
        // cast is unchecked.
        if (event != null && event.getCode() == 10) {
            ArrayList<PickPeopleContent> data = (ArrayList<PickPeopleContent>) event.getData();
            // An empty selection is ignored, so the previous list and count stay as they are.
            if (!data.isEmpty()) {
                 haveData = true;
                 if(flag){
                     mChoosePeople.remove(0);
                 }
                 // The selection replaces the list as a whole, and the label shows its size;
                 // picking three people shows 3.
                 mChoosePeople.clear();
                 mChoosePeople.addAll(data);
                 tipText = String.format(getResources().getString(R.string.text_number_pick),mChoosePeople.size());
                 tvNumber.setText(tipText);
                 flag = false;
                 // A full refresh, since both the size and the contents may have changed.
                 chooseEmployeeAdapter.notifyDataSetChanged();
             }

        }
    }

    @OnClick({R.id.iv_choose_more, R.id.iv_left, R.id.iv_right, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_more:
                // Opens the picker with the current mChoosePeople passed in.
                PickPeopleFragment pickPeopleFragment = PickPeopleFragment.newInstance(mChoosePeople);
                pickPeopleFragment.show(getFragmentManager(), pickPeopleFragment.getClass().getName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSizeChanged(int pageSize) {

    }

    @Override
    public void onPageSelect(int pageIndex) {
        // For example, page 3 gives firstYear + 3 in tvYear.
        curYear = firstYear + pageIndex;
        tvYear.setText(String.valueOf(curYear));
    }
}
