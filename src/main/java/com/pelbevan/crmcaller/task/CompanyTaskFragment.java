/*
 * Lists company tasks of one resource type as a paged, pull-to-refresh list, with a title-bar
 * switch between normal and AI resources. initArgs reads the starting resource_type. initTitle
 * builds the title bar with a text-and-arrow action. initViews builds the popup options, finds the
 * action's label and arrow, and loads page 1. getData posts page, resource_type and task_type "0"
 * and replaces or appends results. Picking a popup entry changes resource_type and reloads from
 * page 1, and tapping a task opens its detail page with the task passed as a parcelable.
 */
package com.pelbevan.crmcaller.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.CompanyResourceBean;
import com.pelbevan.crmcaller.task.bean.TaskItemInfo;
import com.pelbevan.crmcaller.task.bean.TaskList;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.task.CompanyTaskSortAdapter;
import com.pelbevan.crmcaller.windows.adapter.task.TrafficTaskAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Page(anim = CoreAnim.none, name = "公司任务")
public class CompanyTaskFragment extends BaseFragment implements CompanyTaskSortAdapter.OnItemClickListener {
    public static final String TAG = "CompanyTaskFragment - ";
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private TrafficTaskAdapter mAdapter;

    private TitleBar mTitle;
    /**
     * Arrow image inside the title action, found in initViews. It shows the up icon while the
     * popup is open and the down icon otherwise.
     */
    private ImageView mRightImg;
    /**
     * Label inside the title action, found in initViews and rewritten in onItemClick.
     */
    private TextView mRightText;
    /**
     * Two options; the one matching resource_type is built with a fourth argument of 1 and the
     * other with 0.
     */
    private List<CompanyResourceBean> mSortList;
    private TaskPopupWindow mSort;
    TitleBar.TextAndImageAction mAction;

    /**
     * Page last requested, 1-based. Load-more increments it, refreshes reset it, and failed
     * load-more requests step it back.
     */
    private int page = 1;
    private List<TaskItemInfo> mDatas = new ArrayList<>();
    /**
     * 0 for normal resources, 1 for AI. getData reads it at request time, so changing it before
     * calling getData switches the list.
     */
    private int resource_type = 0;
    private int totalPage = 1;

    /**
     * Stores the type under "res_type"; initArgs reads it back with 0 as the default.
     */
    public static CompanyTaskFragment newInstance(int res_type) {
        LogUtil.logi(TAG + "newInstance() 被调用 resource_type = " + res_type);
        Bundle bundle = new Bundle();
        bundle.putInt("res_type", res_type);

        CompanyTaskFragment fragment = new CompanyTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_task;
    }

    @Override
    protected void initArgs() {
        if (getArguments() != null) {
            resource_type = getArguments().getInt("res_type", 0);
        }
        LogUtil.logi(TAG + "initArgs() resource_type = " + resource_type);
    }

    @Override
    protected TitleBar initTitle() {
        mTitle = super.initTitle();
        mTitle.setLeftVisible(false);
        mTitle.setTitle(R.string.text_company_task);
        mTitle.setTitleColor(ResUtils.getColor(R.color.color_333333));
        mTitle.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // The label follows the resource_type set in initArgs: 0 gives the normal-resource text
        // and any other value gives the AI text.
        String text = resource_type == 0 ? ResUtils.getString(R.string.text_normal_resource) : ResUtils.getString(R.string.text_ai);
        // 添加右侧的文本+图片按钮
        mAction = new TitleBar.TextAndImageAction(text, R.drawable.ic_down) {
            // Toggles the popup and flips the arrow to match. It relies on mSort and mRightImg
            // having been set in initViews.
            @Override
            public void performAction(View view) {
                // 显示或隐藏 PopWindow
                if (mSort.isShowing()) {
                    mSort.dismiss();
                    mRightImg.setImageResource(R.drawable.ic_down);
                } else {
                    mSort.show(mTitle);
                    mRightImg.setImageResource(R.drawable.ic_up);
                }
            }
        };
        mTitle.addAction(mAction);
        return mTitle;
    }

    @Override
    protected void initViews() {
        // Uses mTitle and mAction below, so initTitle must already have run when this executes.
        mSortList = new ArrayList<>();
        mSortList.add(new CompanyResourceBean("常规资源", 0, R.drawable.icon_normal_resource, resource_type == 0 ? 1 : 0));
        mSortList.add(new CompanyResourceBean("AI资源", 1, R.drawable.icon_ai, resource_type == 1 ? 1 : 0));
        mSort = new TaskPopupWindow(mActivity, mSortList);

        // The action view is a LinearLayout whose child 0 is the label and child 1 the arrow.
        // These casts depend on that order.
        LinearLayout linearLayout = (LinearLayout) mTitle.getViewByAction(mAction);
        mRightText = (TextView) linearLayout.getChildAt(0);
        mRightImg = (ImageView) linearLayout.getChildAt(1);

        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        // The header closes immediately; the reload starts from page 1 and replaces the list when
        // it arrives.
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh();
            page = 1;
            getData(page, true);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TrafficTaskAdapter();
        recyclerView.setAdapter(mAdapter);
        //拿到第一页数据
        getData(1, true);
    }

    /**
     * resource_type is read when the request is built, so a switch made after this call does not
     * change a request already sent.
     */
    private void getData(int page, final boolean isRefresh) {
        RxHttpUtils.postJson("home/task/task_index")
                .add("page", page)
                .add("resource_type", resource_type)
                .add("task_type", "0")
                .asParser(new JsonParser<BaseResponseBean<TaskList>>(new TypeToken<BaseResponseBean<TaskList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(
                        responseBean -> {
                            if (responseBean.getCode() == 1) {
                                totalPage = responseBean.getData().getLast_page();
                                List<TaskItemInfo> typeNames = responseBean.getData().getList();
                                if (isRefresh) {
                                    if (typeNames.isEmpty()) {
                                        // An empty first page only shows the no-data layout;
                                        // mDatas and the adapter keep their previous rows.
                                        mMultipleStatusView.showEmpty(R.layout.common_no_data_view,
                                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    } else {
                                        mMultipleStatusView.showContent();
                                        mDatas.clear();
                                        mDatas.addAll(typeNames);
                                        mAdapter.refresh(typeNames);
                                    }
                                } else {
                                    mDatas.addAll(typeNames);
                                    mAdapter.loadMore(typeNames);
                                }
                            } else {
                                ToastUtils.toast(responseBean.getMsg());
                                // A failed load-more steps page back only if the field still
                                // equals the requested page. This keeps a refresh or type switch
                                // that reset page to 1 in the meantime from being undone. For
                                // example, if page 3 was requested and the field is 3, it becomes
                                // 2; if the field was reset to 1, it stays 1.
                                if (!isRefresh && CompanyTaskFragment.this.page == page) {
                                    CompanyTaskFragment.this.page--;
                                }
                            }
                        },
                        throwable -> {
                            LogUtil.loge(TAG + "请求 home/task/task_index 发生异常 error = " + throwable);
                            ToastUtils.toast(R.string.api_error);
                            // Network or parse errors follow the same rollback rule as a
                            // non-success code.
                            if (!isRefresh && CompanyTaskFragment.this.page == page) {
                                CompanyTaskFragment.this.page--;
                            }
                        }
                );
    }

    @Override
    public void onItemClick(int resourceType) {
        resource_type = resourceType;
        if (resourceType == 0) {
            mRightText.setText(R.string.text_normal_resource);
        } else if (1 == resourceType) {
            mRightText.setText(R.string.text_ai);
        }
        // Restart at page 1 so the new type's first page replaces the old list.
        page = 1;
        getData(page, true);
    }

    @Override
    protected void initListeners() {
        // Opens NewCompanyTaskDetailFragment with the tapped task stored under "item_task_data".
        mAdapter.setOnItemClickListener((view, taskItemInfo, position) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("item_task_data", taskItemInfo);
            openNewPageSlide(NewCompanyTaskDetailFragment.class, bundle);
        });
        // Popup selections are delivered to onItemClick.
        mSort.setOnItemClickListener(this);

        //监听PopWindow的消失
        mSort.setOnDismissListener(() -> mRightImg.setImageResource(R.drawable.ic_down));

        // With page 2 and totalPage 4, page becomes 3 and page 3 is fetched as an append. Once
        // page reaches totalPage, the footer shows "no more data" and no request is made.
        sm_refresh.setOnLoadMoreListener(refreshlayout -> {
            if (page >= totalPage) {
                refreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                refreshlayout.finishLoadMore();
                getData(page, false);
            }
        });
    }
}
