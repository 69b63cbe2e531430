/*
 * Shows public-pool numbers with call_status 0, one server page at a time, in a list that supports
 * pull-to-refresh and load-more. Tapping a row stores its mobile number and hands it to onCall
 * from FaceVerifyHandleFragment. When that class calls handleSuccess, CallerActivity is opened
 * with the stored number. refreshData lets an owner reload the list from page 1.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.bean.OpenSeaInfo;
import com.pelbevan.crmcaller.entity.bean.OpenSeaList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.adapter.opensea.OpenSeaTab2Adapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenSeaFragmentTab2 extends FaceVerifyHandleFragment{

    public static final String TAG = "OpenSeaFragmentTab2 - ";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    private OpenSeaTab2Adapter mAdapter;
    private int page = 1;
    /**
     * Kept in step with the adapter: replaced on a non-empty refresh and appended on load-more.
     */
    private List<OpenSeaInfo> mDatas = new ArrayList<>();
    /**
     * Server last_page from the latest successful load; load-more stops once page reaches it.
     */
    private int totalPage = 1;

    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;

    @Override
    protected void initViews() {
        initData(1,true);
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.autoRefresh();
        sm_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        sm_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（下拉上拉）
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时禁止加载更多
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(); //结束刷新
            page = 1;
            initData(page,true);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OpenSeaTab2Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Public entry for owners; it restarts paging at page 1.
     */
    public void refreshData(){
        LogUtil.logi(TAG + "refreshData() 被调用");
        page = 1;
        initData(page,true);
    }

    //分页获取公海客户（call_status = 0）
    private void initData(int pageNum,boolean isRefresh) {
        // Offline, the no-network view is shown and nothing is requested.
        if (!NetworkUtils.isHaveInternet()){
            LogUtil.loge(TAG + "initData() 当前没网络了 page = " + pageNum + ", isRefresh = "+isRefresh);
            mMultipleStatusView.showError(R.layout.common_no_net_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }

        // Besides the page number, the request always sends call_status "0" as a string.
        RxHttpUtils.postJson("home/task/com_sea_number_index")
                .add("page", pageNum)
                .add("call_status", "0")
                .asParser(new JsonParser<BaseResponseBean<OpenSeaList>>(new TypeToken<BaseResponseBean<OpenSeaList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        List<OpenSeaInfo> list = bean.getData().getList();
                        totalPage = bean.getData().getLast_page();

                        if (isRefresh){
                            // Unlike the claim tab, a null list here is also treated as empty.
                            if(list == null || list.isEmpty()){
                                mMultipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            } else {
                                mMultipleStatusView.showContent();
                                // mDatas is cleared only when the new page has rows, so an empty
                                // reply leaves both the mirror and the adapter unchanged.
                                mDatas.clear();
                                mDatas.addAll(list);
                                mAdapter.refresh(list);
                            }
                        } else {
                            mDatas.addAll(list);
                            mAdapter.loadMore(list);
                        }
                    }else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/com_sea_number_index 发生异常 error = " + throwable);
                    // A failed load-more moves page back by one so the same page is asked for on
                    // the next pull.
                    if (!isRefresh) {
                        page = pageNum - 1;
                    }
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initListeners() {
        // Tapping a row starts a call to that row's mobile number.
        mAdapter.setOnItemClickListener((view, info, position) -> {
            startCall(info.getMobile());
        });

        // Stops with the no-more-data footer at the last page. Otherwise page is increased before
        // the request.
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            if (page >= totalPage){
                refreshLayout.finishLoadMoreWithNoMoreData();//全部加载完毕
            } else {
                page++;
                refreshLayout.finishLoadMore();
                initData(page, false);
            }
        });

        mMultipleStatusView.setOnRetryClickListener(v -> {
            page = 1;
            initData(page, true);
        });
    }

    /**
     * The number must be stored before onCall, because handleSuccess reads it later. The global
     * Constants.IS_CLEW flag is also cleared for this call.
     */
    private void startCall(String mobile) {
        LogUtil.logi(TAG + "startCall() 被调用 mobile = " + mobile + ", Constants.IS_CLEW = "+Constants.IS_CLEW);
        startCall_mobil = mobile;
        Constants.IS_CLEW = false;
        onCall(mobile);
    }

    /**
     * The number from the most recent startCall; it is null until a row has been tapped.
     */
    private String startCall_mobil;


    @Override
    protected void handleSuccess() {
        LogUtil.logi(TAG+"handleSuccess() 被调用 KeyConsts.K_PHONE = k_phone_num, startCall_mobil = "+startCall_mobil);
        ActivityUtils.startActivity(CallerActivity.class,"k_phone_num",startCall_mobil);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multiplestatusview;
    }

    @Override
    protected void initWidget() {

    }
}
