/*
 * Shows a paged, searchable list of SMS templates loaded from "home/sms/sms_index", with
 * pull-to-refresh and load-more, in one of two modes chosen by the "type" argument. In mode 0 the
 * "新建" action and item taps open SMSFragment for a result. In that mode a right swipe menu deletes
 * a template or pins and unpins it, and the adapter is patched in place only after the server
 * answers with code 1. In any other mode a choose layout is used, and its confirm button hands the
 * checked template's text to the system messaging app, addressed to to_phone. The page, totalPage,
 * keywords and mDatas fields are shared by the loader and all the listeners that call it.
 */
package com.pelbevan.crmcaller.mine.marketing.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.SearchClewItem;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.marketing.SMSFragment;
import com.pelbevan.crmcaller.mine.marketing.sms.adapter.SmsMainAdapter;
import com.pelbevan.crmcaller.mine.marketing.sms.bean.SmsMsg;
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
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.tip.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * 短信主页界面
 */
@Page(name = "挂机短信", anim = CoreAnim.slide)
public class SmsMainFragment extends BaseSubFragment {
    public static final String TAG = "SmsMainFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.search_file)
    SearchClewItem searchFile;

    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;

    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;

    private SmsMainAdapter mAdapter;
    /**
     * Holds the rows loaded so far. A non-empty refresh replaces its contents and passes it to the
     * adapter; load-more appends each new page to it.
     */
    private List<SmsMsg.ListBean.DataBean> mDatas;

    /**
     * Starts at 1 and is reset to 1 by search and pull-to-refresh. Load-more increments it before
     * the request, and a failed load-more rolls it back by one.
     */
    private int page = 1;
    /**
     * Changed only by a search click, so later refreshes and load-mores keep filtering by the last
     * searched text.
     */
    private String keywords = "";
    /**
     * Copied from list.total on every successful response. Before the first response it is 0, so
     * any load-more attempt reports no more data.
     */
    private int totalPage = 0;

    /**
     * Any non-zero value takes the choose branch in getLayoutId and initListeners.
     */
    private int type = 0; //type = 0为短信界面，type=1为选择短信模板界面
    /**
     * An empty value makes the confirm button show only the error toast.
     */
    private String to_phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the defaults stay: mode 0 and an empty phone number.
        Bundle data = getArguments();
        if (data != null) {
            type = data.getInt("type", 0);
            to_phone = data.getString("to_phone", "");
        }
        LogUtil.logi(TAG + "onCreate() type = " + type + ", to_phone = " + to_phone);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.white));
        titleBar.setTitle("挂机短信");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // Pushes the title bar down by the status bar height. The cast assumes the parent gives it
        // margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        titleBar.setActionTextColor(getResources().getColor(R.color.color_333333));
        mDatas = new ArrayList<>();

        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        sm_refresh.setEnableOverScrollDrag(true);//开启越界拖动
        // Load-more is not triggered while the rows do not fill the screen.
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Swipe menus and the "新建" action exist only in mode 0, so rows on the choose screen
        // cannot be deleted or pinned.
        if (type == 0) {
            titleBar.addAction(new TitleBar.TextAction("新建") {
                @Override
                public void performAction(View view) {
                    // Request code 1 is the value onFragmentResult checks for before reloading.
                    openNewPageForResult(SMSFragment.class, 1);
                }
            });
            recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SmsMainAdapter(type);
        recyclerView.setAdapter(mAdapter);

        // Initial load of page 1 as a refresh; the page field already holds 1.
        getData(1, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // Chooses the layout from the type read in onCreate, which runs before the view is built.
        if (type == 0) {
            return R.layout.fragment_sms_main;
        } else {
            return R.layout.fragment_sms_choose;
        }
    }

    /**
     * Right menu position 0 is delete and 1 is the pin toggle, matching the order in which
     * mSwipeMenuCreator adds the items.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) { //删除菜单
                    new MaterialDialog.Builder(getActivity()).content("删除该条短信模板").positiveText("确定").negativeText("取消")
                            .onNegative((dialog, which) -> dialog.cancel())
                            .onPositive((dialog, which) -> {
                                deleteSms(position, mAdapter.getItem(position).id);
                            })
                            .build().show();
                } else { //置顶菜单
                    SmsMsg.ListBean.DataBean dataBean = mAdapter.getItem(position);
                    // Requests the opposite pin state: 0 becomes 1, and any other value becomes 0.
                    updateStatus(position, dataBean.id, dataBean.is_top == 0 ? 1 : 0);
                }
            }
        }
    };

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Both menu items share a width of 70dp.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int is_top = 0;
            // Guards against an empty adapter or a null row. In either case is_top stays 0 and the
            // button reads "置顶".
            if(mAdapter.getItemCount() > 0 && mAdapter.getItem(position) != null) {
                is_top = mAdapter.getItem(position).is_top;
            }
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.white))
                    .setBackgroundColor(getResources().getColor(R.color.xui_config_color_red))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem top = new SwipeMenuItem(getContext()).setText(is_top == 0 ? "置顶" : "取消置顶")
                    .setTextColor(getResources().getColor(R.color.white))
                    .setBackgroundColor(getResources().getColor(R.color.colorAccent))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The order in which the items are added fixes their menu positions (delete 0, pin 1),
            // which mMenuItemClickListener relies on.
            rightMenu.addMenuItem(deleteItem);
            rightMenu.addMenuItem(top);
        }
    };

    private void deleteSms(int position, int id) {
        RxHttp$JsonParam req = RxHttpUtils.postJson("home/sms/del");
        req.add("id", String.valueOf(id));
        req.asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {}))
                .as(RxLife.asOnMain(this)).subscribe(baseResponseBean -> {
            if (baseResponseBean.getCode() == 1) {
                mAdapter.delete(position);
                // If the removed row was not the last, the rows after it are rebound so their
                // shown positions stay current. For example, deleting position 1 of 5 leaves 4
                // rows and rebinds positions 1 to 3. Deleting position 4 leaves a count of 4,
                // equal to the position, so nothing is rebound.
                if (position != mAdapter.getItemCount()) {
                    mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
                }
            } else {
                // A failed result shows the server message only when it is non-empty.
                if (!TextUtils.isEmpty(baseResponseBean.getMsg())) {
                    ToastUtils.toast(baseResponseBean.getMsg());
                }
            }
        }, throwable -> {
            LogUtil.loge(TAG + "请求 home/sms/del 发生异常 error = " + throwable);
            // Network or parse errors are logged, and shown only when the message has text.
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                ToastUtils.toast(throwable.getMessage());
            }
        });
    }

    private void updateStatus(int position, int id, int is_top) {
        RxHttp$JsonParam req = RxHttpUtils.postJson("home/sms/updateStatus");
        req.add("id", String.valueOf(id));
        req.add("is_top", String.valueOf(is_top));
        req.asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {}))
                .as(RxLife.asOnMain(this)).subscribe(baseResponseBean -> {
            // The local row is changed only after the server confirms with code 1.
            if (baseResponseBean.getCode() == 1) {
                if (is_top == 1) {
                    // Pinning sets the flag, moves the row to index 0 and announces the move. It
                    // then rebinds rows 0 through position, whose indices all shifted. With
                    // position 3, that means notifyItemMoved(3, 0) and then
                    // notifyItemRangeChanged(0, 4).
                    mAdapter.getmData().get(position).is_top = 1;
                    mAdapter.getmData().add(0, mAdapter.getmData().remove(position));
                    mAdapter.notifyItemMoved(position, 0);
                    mAdapter.notifyItemRangeChanged( Math.min(position, 0), Math.abs(position - 0)+1);
                    // Scrolls so the newly pinned row is visible.
                    recyclerView.scrollToPosition(0);
                } else {
                    // Unpinning only clears the flag and rebinds that row; the row keeps its place
                    // until the next reload.
                    mAdapter.getmData().get(position).is_top = 0;
                    mAdapter.notifyItemRangeChanged(position, 1);
                }
            } else {
                if (!TextUtils.isEmpty(baseResponseBean.getMsg())) {
                    ToastUtils.toast(baseResponseBean.getMsg());
                }
            }
        }, throwable -> {
            LogUtil.loge(TAG + "请求 home/sms/updateStatus 发生异常 error = " + throwable);
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                ToastUtils.toast(throwable.getMessage());
            }
        });
    }

    /**
     * ipage is the page to request. isRefresh chooses between replacing the list (true) and
     * appending to it (false), and also decides which refresh-layout indicator to finish.
     */
    private void getData(int ipage, boolean isRefresh) {
        RxHttp$JsonParam request = RxHttpUtils.postJson("home/sms/sms_index");
        request.add("page", ipage).add("keywords", keywords);
        request.asParser(new JsonParser<BaseResponseBean<SmsMsg>>(new TypeToken<BaseResponseBean<SmsMsg>>(){}))
                .as(RxLife.asOnMain(this)).subscribe(baseResponseBean -> {
            if(baseResponseBean.getCode() == 1) {
                // Each response carries the rows in list.data and the value kept as totalPage in
                // list.total.
                List<SmsMsg.ListBean.DataBean> datas = baseResponseBean.getData().list.data;
                totalPage = baseResponseBean.getData().list.total;

                if (isRefresh) {
                    // An empty refresh shows the no-data view and leaves mDatas and the adapter
                    // unchanged.
                    if(datas.isEmpty()) {
                        Optional.ofNullable(mMultipleStatusView).ifPresent(multipleStatusView -> multipleStatusView.showEmpty(
                                R.layout.common_no_data_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
                    } else {
                        mDatas.clear();
                        mDatas.addAll(datas);

                        mAdapter.refresh(mDatas);

                        // Optional skips the call when the status view is null.
                        Optional.ofNullable(mMultipleStatusView).ifPresent(MultipleStatusView::showContent);
                    }
                    sm_refresh.finishRefresh();
                } else {
                    mDatas.addAll(datas);
                    mAdapter.loadMore(datas);
                    sm_refresh.finishLoadMore();
                }
            } else {
                // Every outcome finishes the indicator that matches the request, so the spinner
                // never stays open.
                if(isRefresh) {
                    sm_refresh.finishRefresh();
                } else {
                    sm_refresh.finishLoadMore();
                }
                ToastUtils.toast(baseResponseBean.getMsg());
            }
        }, throwable -> {
            LogUtil.loge(TAG + "请求 home/sms/sms_index 发生异常 error = " + throwable);
            if(isRefresh) {
                sm_refresh.finishRefresh();
            } else {
                // A failed load-more rolls page back so the next attempt asks for the same page.
                // For example, a failed request for page 3 leaves page at 2, and the next
                // load-more asks for 3 again. Refresh failures leave page alone.
                page = ipage - 1;
                sm_refresh.finishLoadMore();
            }
            ToastUtils.toast(throwable.getMessage());
        });
    }

    @Override
    protected void initListeners() {
        searchFile.setOnSearchClick(view -> {
            // A new search restarts at page 1 with the entered text.
            keywords = searchFile.getEditText();
            page = 1;
            getData(page, true);
        });
        sm_refresh.setOnRefreshListener(refreshLayout -> { //下拉刷新事件
            page = 1;
            getData(page, true);
        });
        sm_refresh.setOnLoadMoreListener(refreshLayout -> { //上拉加载事件
            // Stops once the current page reaches totalPage. For example, with totalPage 3 and
            // page 3, no request is made and the footer shows no more data.
            if (page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                page++;
                getData(page, false);
            }

        });
        if (type == 0) {
            // Opens the editor prefilled with the template's id, title and content, using request
            // code 1.
            mAdapter.setOnItemClickListener((itemView, position) -> {
                SmsMsg.ListBean.DataBean dataBean = mAdapter.getItem(position);
                Bundle data = new Bundle();
                data.putInt("id", dataBean.id);
                data.putString("title", dataBean.title);
                data.putString("content", dataBean.content);
                openNewPageForResultWithData(SMSFragment.class, data, 1);
            });
        } else {
            //选择界面确认发送事件
            findViewById(R.id.id_sure_btn).setOnClickListener(view -> {
                // Sends only when a phone number is set and a row is checked (-1 means none). The
                // checked row must also exist and have non-empty content.
                if (!TextUtils.isEmpty(to_phone)
                        && mAdapter.getCheckPosition() != -1
                        && mAdapter.getItem(mAdapter.getCheckPosition()) != null
                        && !TextUtils.isEmpty(mAdapter.getItem(mAdapter.getCheckPosition()).content)) {
                    // ACTION_VIEW on an "smsto:" URI opens the messaging app addressed to
                    // to_phone, with the body prefilled through the "sms_body" extra. The user
                    // still presses send.
                    Uri uri = Uri.parse("smsto:" + to_phone);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    //短信内容
                    intent.putExtra("sms_body", mAdapter.getItem(mAdapter.getCheckPosition()).content);
                    startActivity(intent);
                } else {
                    ToastUtils.toast("请选择正确的短信模板");
                }
            });
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logi(TAG + "onFragmentResult() requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Request code 1 comes from both calls that open SMSFragment. A result code of 1 triggers
        // a reload of page 1 so new or edited templates appear.
        if (requestCode == 1 && resultCode == 1) {
            //代表新建或修改短信成功
            getData(1, true);
        }
    }
}
