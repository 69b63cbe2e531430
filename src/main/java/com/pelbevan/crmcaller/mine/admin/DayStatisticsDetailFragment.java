/*
 * Shows a paged list of call statistics for one metric on one day, with the metric's title and
 * total in a summary item above it. initArgs copies type, data_type, title and num from the
 * arguments into fields, and initWidget uses them to fill the summary and request page 1. getData
 * posts page, type and data_type to home/user/get_census_info, then replaces the adapter's list on
 * refresh or appends to it on load-more. The page field is shared between the load-more listener
 * and the error handler. Tab changes post sticky EventBus events and may pop back to the previous
 * page.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.DayStatisticsItem;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.admin.bean.DayStatisticsBean;
import com.pelbevan.crmcaller.mine.admin.bean.DayStatisticsList;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xui.widget.tabbar.TabControlView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * num is passed as a ready-made string and shown as-is in the summary item; it is never parsed
 * here.
 */
@Page(name = "DayStatisticsDetailFragment",
        anim = CoreAnim.none,
        params = {
                "type",//0：今日，1：昨日
                "data_type",//0：总通话数，1.有效通话数，2.总通话时长，3.平均通话时长，4.回访
                "title",//标题
                "num",
        }
)
public class DayStatisticsDetailFragment extends BaseSubFragment {

    public static final String TAG = "DayStatisticsDetailFragment - ";
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.csi_total_call)
    DayStatisticsItem csiTotalCall;
    @BindView(R.id.tab_option)
    TabControlView tabOption;
    private int type;
    private int dataType;
    private String title;
    private String num;
    private DayStatisticsAdapter mAdapter;
    // Last page asked for by load-more: reset to 1 on pull-to-refresh, incremented before each
    // load-more request, and stepped back by one if that request fails, so the failed page is
    // asked for again next time.
    private int page = 1;
    private List<DayStatisticsBean> mDatas = new ArrayList<>();

    @Override
    protected void initArgs() {
        super.initArgs();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: type 0, dataType 0, and title and num
        // null.
        if (bundle != null) {
            type = bundle.getInt("type");
            dataType = bundle.getInt("data_type");
            title = bundle.getString("title");
            num = bundle.getString("num");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_day_statistics_detail;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("统计信息");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The cast expects the title bar's layout params to be MarginLayoutParams; the top margin
        // equal to the status bar height keeps the bar below the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);

        titleBar.setLeftClickListener(v -> {
            popToBack();
        });

        csiTotalCall.setTitle(title);
        csiTotalCall.setValue(num);

        // The first load counts as a refresh, so the adapter's contents are replaced rather than
        // appended to.
        getData(1, true);

        //刷新加载
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The header is closed at once, before the request returns, and the page is reset so
            // that the next load-more asks for page 2.
            refreshLayout.finishRefresh();
            page = 1;
            getData(1, true);
        });
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            // Example: after the first load page is 1, so load-more sets it to 2 and requests page
            // 2; if that fails, the error handler puts it back to 1.
            page++;
            getData(page, false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        mAdapter = new DayStatisticsAdapter();
        recyclerView.setAdapter(mAdapter);

        // Any type other than 0 selects the 昨日 tab.
        tabOption.setSelection(type == 0 ? "今日" : "昨日");
    }

    // The page parameter shadows the field, so the error handler writes the field through
    // this.page.
    private void getData(int page, boolean isRefresh) {
        RxHttpUtils
                .postJson("home/user/get_census_info")
                .add("page", page)//当前要获取哪一页数据,最开始传1
                .add("type", type)//0：今日，1：昨日
                .add("data_type", dataType)//0：总通话数，1.有效通话数，2.总通话时长，3.平均通话时长，4.回访
                .asParser(new JsonParser<BaseResponseBean<DayStatisticsList>>(new TypeToken<BaseResponseBean<DayStatisticsList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseResponseBean -> {
                    // Any code other than 1 shows the server's message and leaves the list
                    // unchanged.
                    if (baseResponseBean.getCode() == 1) {
                        if (isRefresh) {
                            mAdapter.refresh(baseResponseBean.getData().getList());
                        } else {
                            mAdapter.loadMore(baseResponseBean.getData().getList());
                        }
                    } else {
                        ToastUtils.toast(baseResponseBean.getMsg());
                    }

                }, error -> {
                    LogUtil.loge(TAG + "请求 home/user/get_census_info 发生异常 error = " + error);
                    // Only a load-more has advanced the field; a refresh always uses page 1, so
                    // there is nothing to undo.
                    if (!isRefresh) {
                        this.page = page - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        // For 今日 and 昨日 the page pops only when the tab differs from the day shown, but the sticky
        // event (100 or 101) is posted either way. 近7天 and 近30天 always pop and post 102 or 103.
        // Because the events are sticky, a subscriber that registers after the post still receives
        // them.
        tabOption.setOnTabSelectionChangedListener((tabText, value) -> {
            if (TextUtils.equals(tabText, "今日")) {
                LogUtil.logi(TAG + "initListeners() 匹配到 今日 类型，发送 code 为 100 的 Event 粘性事件 type = " + type);
                if (type != 0) {
                    popToBack();
                }
                EventBus.getDefault().postSticky(new Event<>(100));
                LogUtil.logi(TAG + "initListeners() 匹配到 今日 类型 end");
            } else if (TextUtils.equals(tabText, "昨日")) {
                LogUtil.logi(TAG + "initListeners() 匹配到 昨日 类型，发送 code 为 101 的 Event 粘性事件 type = " + type);
                if (type != 1) {
                    popToBack();
                }
                EventBus.getDefault().postSticky(new Event<>(101));
                LogUtil.logi(TAG + "initListeners() 匹配到 昨日 类型 end");
            } else if (TextUtils.equals(tabText, "近7天")) {
                LogUtil.logi(TAG + "initListeners() 匹配到 近7天 类型，发送 code 为 102 的 Event 粘性事件 type = " + type);
                popToBack();
                EventBus.getDefault().postSticky(new Event<>(102));
                LogUtil.logi(TAG + "initListeners() 匹配到 近7天 类型 end");
            } else if (TextUtils.equals(tabText, "近30天")) {
                LogUtil.logi(TAG + "initListeners() 匹配到 近30天 类型，发送 code 为 103 的 Event 粘性事件 type = " + type);
                popToBack();
                EventBus.getDefault().postSticky(new Event<>(103));
                LogUtil.logi(TAG + "initListeners() 匹配到 近30天 类型 end");
            }
        });
    }

    @Override
    protected boolean isChangeStatusBar() {
        // Returns false, and initTitle returns null, because the title bar is set up by hand in
        // initWidget.
        return false;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    // Tapping the summary item returns to the previous page.
    @OnClick(R.id.csi_total_call)
    public void onViewClicked() {
        popToBack();
    }
}
