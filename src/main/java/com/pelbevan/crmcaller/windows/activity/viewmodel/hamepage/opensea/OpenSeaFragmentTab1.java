/*
 * Shows the public-pool customers not yet claimed, one server page at a time, and lets the user
 * claim one row from its adapter button or a batch of rows through a confirm dialog. initViews
 * loads page 1, sets up the refresh layout and creates the adapter; initListeners then attaches
 * load-more, pick and retry handlers, so it must run after initViews because it uses mAdapter. The
 * fields page and totalPage are shared by refresh, load-more and the error path to track paging.
 * After any successful claim, mListener is told so another screen can reload.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;
import com.pelbevan.crmcaller.entity.bean.OpenSeaInfo;
import com.pelbevan.crmcaller.entity.bean.OpenSeaList;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.widget.dialog.CompanyComYiJianDialog;
import com.pelbevan.crmcaller.windows.adapter.opensea.OpenSeaTab1Adapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenSeaFragmentTab1 extends BaseFragment implements OpenSeaTab1Adapter.OnButtonClck{

    /**
     * Prefix for every log line written by this fragment.
     */
    public static final String TAG = "OpenSeaFragmentTab1 - ";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    @BindView(R.id.ib_pick)
    ImageButton ibPick;

    private OpenSeaTab1Adapter mAdapter;
    /**
     * The last page requested; it is reset to 1 on any full reload and moved back after a failed
     * load-more.
     */
    private int page = 1;
    /**
     * Taken from the server's last_page on each successful load; starting at 1 means load-more
     * does nothing until the first response arrives.
     */
    private int totalPage = 1;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    /**
     * Kept so onDestroy can cancel it if it is still showing.
     */
    private CompanyComYiJianDialog mCompanyComYiJianDialog;

    @Override
    protected void initViews() {
        // This runs before mAdapter is created further down. The response is observed on the main
        // thread, so it cannot be handled until initViews has returned, and the offline branch
        // never touches the adapter.
        initData(1,true);

        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        sm_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（下拉上拉）
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时禁止加载更多
        // The refresh animation is ended at once instead of when the request finishes, and paging
        // restarts at page 1.
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(); //结束刷新
            page = 1;
            initData(page,true);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OpenSeaTab1Adapter();
        mAdapter.setOnButtonClck(this);
        recyclerView.setAdapter(mAdapter);

        // Users of type 3 get an invisible pick button, which still keeps its space. With no
        // cached user, the visibility from the layout is left as it is.
        User user = SpCacheUtils.getUserCache();
        LogUtil.logi(TAG + "initViews() userCache = " + user);
        if(user != null){
            if (SpCacheUtils.getUserCache().getUser_type() == 3) {
                ibPick.setVisibility(View.INVISIBLE);
            } else {
                ibPick.setVisibility(View.VISIBLE);
            }
        }
    }

    //获取[公海池-未领取]的客户
    private void initData(int pageNum, boolean isRefresh) {
        // With no connection, the no-network view is shown and no request is made.
        if (!NetworkUtils.isHaveInternet()){
            LogUtil.loge(TAG + "initData() 当前没网络了 page = " + pageNum + ", isRefresh = "+isRefresh);
            mMultipleStatusView.showError(R.layout.common_no_net_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }

        // Sends the page number and parses the reply into BaseResponseBean<OpenSeaList>. RxLife
        // delivers the result on the main thread and ties the subscription to this fragment's
        // lifecycle.
        RxHttpUtils.postJson("home/task/company_com_sea_index")
                .add("page", pageNum)
                .asParser(new JsonParser<BaseResponseBean<OpenSeaList>>(new TypeToken<BaseResponseBean<OpenSeaList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // Code 1 means success; any other code only shows the server's message.
                    if (bean.getCode() == 1) {
                        List<OpenSeaInfo> list = bean.getData().getList();
                        totalPage = bean.getData().getLast_page();
                        // A refresh replaces the whole list, but an empty first page only switches
                        // to the empty view and leaves the adapter rows as they were. Load-more
                        // appends what it gets, even an empty list.
                        if (isRefresh){
                            if(list.isEmpty()){
                                mMultipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            } else {
                                mMultipleStatusView.showContent();
                                mAdapter.refresh(list);
                            }
                        } else {
                            mAdapter.loadMore(list);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/company_com_sea_index 发生异常 error = " + throwable);
                    // A failed load-more moves page back so the next pull asks for the same page
                    // again. For example, if the request for page 3 fails, page becomes 2 and the
                    // next load-more requests 3 again.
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
        // Tapping an item does nothing on this tab.
        mAdapter.setOnItemClickListener((view, info, position) -> {
        });

        // When page has reached totalPage, no request is made. For example, with totalPage 4 and
        // page 4 the footer shows that all data is loaded. Otherwise page is increased before the
        // request and the footer is finished at once.
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            if (page >= totalPage){
                refreshLayout.finishLoadMoreWithNoMoreData();//全部加载完毕
            } else {
                page++;
                refreshLayout.finishLoadMore();
                initData(page, false);
            }
        });

        // sea_receive is read from the cached user detail on each press. Without a cached detail,
        // the last value is kept, starting at 0. The dialog opens only when rows are loaded.
        ibPick.setOnClickListener(v -> {
            UserDetail userDetail = SpCacheUtils.getUserDetailCache();
            if (userDetail != null) {
                sea_receive = userDetail.getSea_receive();
            }
            if(!ObjectUtils.isEmpty(mAdapter.getData())){
                mCompanyComYiJianDialog = new CompanyComYiJianDialog(getActivity(), mOnCallResult);
                mCompanyComYiJianDialog.setHintTxt(sea_receive);
                mCompanyComYiJianDialog.show();
            } else {
                ToastUtils.toast("暂无领取的任务");
            }
        });

        // Retry from the error or empty view reloads from page 1.
        mMultipleStatusView.setOnRetryClickListener(v -> {
            page = 1;
            initData(page, true);
        });
    }

    /**
     * The number of rows a batch claim takes; it is shown as the dialog hint and passed to
     * getTask.
     */
    int sea_receive = 0;
    /**
     * Confirming claims the first sea_receive rows of whatever the adapter holds at that moment.
     * Cancelling does nothing.
     */
    private CompanyComYiJianDialog.OnCallResult mOnCallResult = new CompanyComYiJianDialog.OnCallResult() {

        @Override
        public void onConfirm() {
            getTask(mAdapter.getData(),sea_receive);
        }

        @Override
        public void onCancel() {

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.open_sea_tab1;
    }

    @Override
    public void onClick(RoundButton view, int position) {
        getOneTask(position);
    }

    //取列表的前 num 条
    private List<OpenSeaInfo> getEight(List<OpenSeaInfo> list,int num){
        List<OpenSeaInfo> listData = new ArrayList<>();
        if (list.size() >= num){
            for (int i = 0;i < num;i++){
                listData.add(list.get(i));
            }
        }else {
            listData.addAll(list);
        }
        return listData;
    }

    //单个领取
    private void getOneTask(int position){
        LogUtil.logi(TAG + "getOneTask() 被调用 pos = " + position + ", mAdapter.getItemCount() = "+ mAdapter.getItemCount());
        // A position outside the current item range is ignored without any message.
        if (position >= 0 && position < mAdapter.getItemCount()){

            // The id is read before the request, from the row at that position.
            int id = mAdapter.getItem(position).getId();
            RxHttpUtils.postJson("home/task/receive_sea_number")
                    .add("id", id)
                    .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {}))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        if (bean.getCode() == 1) {
                            // On success the row is removed locally instead of reloading the page,
                            // and then the listener is told.
                            mAdapter.deleteItem(position);
                            ToastUtils.toast(bean.getMsg());
                            if (mListener != null) {
                                mListener.onRefresh();
                            }
                        } else {
                            ToastUtils.toast(bean.getMsg());
                        }
                    }, throwable -> {
                        LogUtil.loge(TAG + "请求 home/task/receive_sea_number 发生了异常 error = " + throwable);
                        ToastUtils.toast(R.string.api_error);
                    });
        }
    }

    /**
     * Gathers the ids of the first number rows and posts them as one list under "id". On success
     * the listener is told and page 1 is reloaded.
     */
    private void getTask(List<OpenSeaInfo> list,int number){
        List<Integer> ID = new ArrayList<>();
        List<OpenSeaInfo> seaInfos = getEight(list,number);
        for (OpenSeaInfo seaInfo : seaInfos){
            ID.add(seaInfo.getId());
        }
        RxHttpUtils.postJson("home/task/receiveSeaNumberAll")
                .add("id",ID)
                .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        ToastUtils.toast(bean.getMsg());
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                        page = 1;
                        initData(page,true);
                        // This clear runs before the reload's response, which arrives later on the
                        // main thread, so the adapter empties first and is then refilled. If the
                        // new first page is empty, the empty view is shown and the adapter stays
                        // cleared.
                        mAdapter.refresh(new ArrayList<>());
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/receiveSeaNumberAll 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }


    /**
     * Set by the owner through setListener; it may be null and is only called after a successful
     * claim.
     */
    public OnRefreshListener mListener;

    public void setListener(OnRefreshListener listener){
        mListener = listener;
    }

    public interface OnRefreshListener{
        void onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback field is dropped. A dialog that is still on screen is cancelled and
        // released; one already dismissed is left as it is.
        if (mOnCallResult != null){
            mOnCallResult = null;
        }
        if (mCompanyComYiJianDialog != null && mCompanyComYiJianDialog.isShowing()){
            mCompanyComYiJianDialog.cancel();
            mCompanyComYiJianDialog = null;
        }
    }
}
