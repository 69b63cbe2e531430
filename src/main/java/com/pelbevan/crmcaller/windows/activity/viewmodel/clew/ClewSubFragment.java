/*
 * Shows a paged, searchable and sortable list of leads in a pull-to-refresh list. From it the user
 * can dial a lead's contacts or delete a lead with a swipe. initWidget builds the two sort
 * pop-ups, the list and its swipe menu, then loads page 1. initListeners wires search, refresh,
 * load-more, the pop-ups and item taps; each one resets or advances the shared page, keywords and
 * sort fields and then calls getData. Tapping a contact sets Constants.IS_CLEW and passes the
 * number to onCall; a later sticky event with code 6 starts polling the number's status, which
 * opens EditClientSubFragment or asks the user to pick a call status.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.clew;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.base.widget.combind.SearchClewItem;
import com.pelbevan.crmcaller.base.widget.popupwindow.SortPopupWindow;
import com.pelbevan.crmcaller.entity.bean.DirectDialBean;
import com.pelbevan.crmcaller.entity.bean.MobileData;
import com.pelbevan.crmcaller.entity.bean.MobileStatus;
import com.pelbevan.crmcaller.entity.bean.SortSelectedBean;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.marketing.CompanyDetailFragment;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.clew.adapter.ClewSubAdapter;
import com.pelbevan.crmcaller.windows.activity.viewmodel.clew.bean.ClewData;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.adapter.tag.FlowTagAdapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp$JsonParam;

/**
 * Declares this fragment as a navigable page that opens with a slide animation; initWidget sets
 * the same title again on the title bar.
 */
@Page(anim = CoreAnim.slide, name = "我的线索")
public class ClewSubFragment extends FaceVerifyHandleFragment {

    /**
     * Prefix added to every log line this class writes, so its messages can be filtered together.
     */
    public static final String TAG = "ClewSubFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.si_search)
    SearchClewItem mSearch;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;

    /**
     * Search text sent with every list request; it stays empty until the search button is tapped
     * and is kept across refresh, load-more and sort changes.
     */
    private String keywords = "";
    /**
     * Current page number. Search, refresh and sort changes reset it to 1, load-more increments
     * it, and a failed load-more request rolls it back by one.
     */
    private int page = 1;
    /**
     * Item count reported by the last successful list response; load-more compares the adapter
     * size to it, and a successful delete lowers it by one.
     */
    private int total = 0;
    private ClewSubAdapter mAdapter;
    private SortPopupWindow mSort;
    private SortPopupWindow mAddTimeSort;//发布时间筛选窗体
    private List<SortSelectedBean> mSortList;//排序条件列表
    private List<SortSelectedBean> mTimeSortList;//排序条件
    /**
     * Only values below 3 are sent as time_type; 3 sends no time filter at all.
     */
    private int time_sort = 3;//排序方式 默认 0 今天 1 昨天 2 近七天 3 全部
    /**
     * Only values below 6 send order_type and order_way; 6 leaves ordering to the server.
     */
    private int other_sort = 6;//默认排序类型 0 注册资金-降序 1 注册资金-升序 2 注册时间-降序 3 注册时间-升序 4 添加时间 降序 5 添加时间 升序 6 默认

    @BindView(R.id.id_total)
    TextView mTotal;
    @BindView(R.id.id_sort)
    TextView sort_tx;
    @BindView(R.id.id_addTime)
    TextView addTime_tx;

    /**
     * The contact picker from the latest phone-icon tap; each tap replaces it, and onDestroy
     * cancels it if it is still showing.
     */
    private BottomSheetDialog mBottomSheet;
    /**
     * Contact the user last chose to dial; handleSuccess and refreshUserDetail both read its
     * mobile, so a contact tap must set it first.
     */
    private ClewData.ListBean.UserBean userBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clew;
    }

    @Override
    protected boolean isTranslucentWhite() {
        return true;
    }

    @Override
    protected void handleSuccess() {
        // Opens CallerActivity and passes the selected contact's mobile under the key k_phone_num.
        ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", userBean.getMobile());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the sticky-event handler below and is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.white));
        titleBar.setTitle("我的线索");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(v -> popToBack());
        // Moves the title bar down by the status-bar height so that it sits below the status bar
        // on this translucent page.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        param.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(param);

        // Each bean pairs a label with the tid that the selection listener copies into time_sort;
        // the default entry maps to 3, which getData treats as no time filter.
        mTimeSortList = new ArrayList<>();
        mTimeSortList.add(new SortSelectedBean("默认排序", 3));
        mTimeSortList.add(new SortSelectedBean("今天", 0));
        mTimeSortList.add(new SortSelectedBean("昨天", 1));
        mTimeSortList.add(new SortSelectedBean("近7天", 2));
        mAddTimeSort = new SortPopupWindow(mActivity, mTimeSortList);

        // The tids match the switch in getData: 0 to 5 choose a field and direction, and 6 sends
        // no ordering parameters.
        mSortList = new ArrayList<>();
        mSortList.add(new SortSelectedBean("默认排序", 6));
        mSortList.add(new SortSelectedBean("注册资金-降序", 0));
        mSortList.add(new SortSelectedBean("注册资金-升序", 1));
        mSortList.add(new SortSelectedBean("注册时间-降序", 2));
        mSortList.add(new SortSelectedBean("注册时间-升序", 3));
        mSortList.add(new SortSelectedBean("添加时间-降序", 4));
        mSortList.add(new SortSelectedBean("添加时间-升序", 5));
        mSort = new SortPopupWindow(mActivity,mSortList);

        //刷新控件
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(true);//是否启用上拉加载功能
        sm_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        sm_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        sm_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        // Stops a short first page from immediately triggering a page 2 request when it does not
        // fill the screen.
        sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
        //item动画
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加滑动删除
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        //侧滑菜单点击事件
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mAdapter = new ClewSubAdapter();
        recyclerView.setAdapter(mAdapter);

        //请求数据
        getData(page,true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        //搜索框单击事件
        mSearch.setOnSearchClick(v -> {
            // Takes the current box text, then reloads from page 1 as a refresh so the list is
            // replaced rather than appended.
            keywords = mSearch.getEditText();
            getData(page = 1, true);
        });

        sm_refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getData(page,true);
        });

        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            // Stops once the adapter holds every reported item; for example, with total 45 and 45
            // rows loaded, no request is sent and the footer shows no more data.
            if(mAdapter.getItemCount() >= total) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                // Advances the page before the request; getData's error handler restores it, so
                // the next pull asks for the same page again.
                int pager = ++page;
                getData(pager,false);
            }
        });
        //电话图标点击事件
        mAdapter.setOnItemClick(position -> {
            // Each lead carries its own contact list, and the sheet gets one row per contact; a
            // lead with no contacts only shows a toast.
            List<ClewData.ListBean.UserBean> phoneList = mAdapter.getItem(position).getList();
            if(phoneList.size()>0) {
                mBottomSheet = new BottomSheetDialog(getContext());
                mBottomSheet.setCancelable(true);
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fast_dial, null);
                mBottomSheet.setContentView(inflate);
                LinearLayout ll_root = mBottomSheet.findViewById(R.id.id_root);
                LinearLayout ll_contacts = mBottomSheet.findViewById(R.id.id_contacts);
                for (int i = 0; i < phoneList.size(); i++) {
                    // userBean is overwritten on every pass, so contact holds this pass's bean;
                    // the click listener then sets userBean back to the row that was actually
                    // tapped, not the last one.
                    userBean = phoneList.get(i);
                    ClewData.ListBean.UserBean contact = userBean;
                    View item = LayoutInflater.from(getContext()).inflate(R.layout.item_fast_dial, null);
                    TextView id_contact = item.findViewById(R.id.id_contact);
                    id_contact.setText(userBean.getContact()+":"+userBean.getMobile());
                    Optional.ofNullable(item).ifPresent(view->view.setOnClickListener(v -> {
                        // onStickyEvent checks this flag to decide whether the call came from this
                        // list and status polling should start.
                        Constants.IS_CLEW = true;
                        userBean = contact;
                        refreshUserDetail();
                    }));
                    ll_contacts.addView(item);
                }
                Optional.ofNullable( (TextView) mBottomSheet.findViewById(R.id.tv_cancel))
                        .ifPresent(textView -> {
                            textView.setOnClickListener(v -> {
                                mBottomSheet.cancel();
                            });
                        });
                mBottomSheet.show();
            }else {
                ToastUtils.toast("未找到手机号码");
            }
        });


        // A tap on a row (rather than the phone icon) opens the company detail page with the lead
        // id under the key "id".
        mAdapter.setOnItemClickListener((itemView, position) -> {
            int id = mAdapter.getItem(position).getId();
            openNewPageSlide(CompanyDetailFragment.class, "id", id);
        });
        //排序方式选择
        mSort.setOnSelectionListener(bean -> {
            // Copies the chosen tid into other_sort and reloads from page 1 so the new order
            // applies from the top.
            other_sort = bean.getTid();
            getData(page = 1, true);
        });
        //时间排序选择
        mAddTimeSort.setOnSelectionListener(bean -> {
            // Copies the chosen tid into time_sort and reloads from page 1 in the same way.
            time_sort = bean.getTid();
            getData(page = 1,true);
        });
    }

    /**
     * 获取数据
     */
    private void getData(int page,boolean isRefresh) {
        // 排序条件
        String sort = "create_time";
        String order = "asc";

        // Turns other_sort into a server field and direction; for example, 2 gives registe_date
        // and desc. Case 6 clears both, and the check below then leaves them out of the request.
        switch (other_sort) {
            case 0: //注册资金-降序
                sort = "registe_capital";
                order = "desc";
                break;
            case 1://注册资金-升序
                sort = "registe_capital";
                order = "asc";
                break;
            case 2://注册时间-降序
                sort = "registe_date";
                order = "desc";
                break;
            case 3://注册时间-升序
                sort = "registe_date";
                order = "asc";
                break;
            case 4://添加时间-降序
                sort = "create_time";
                order = "desc";
                break;
            case 5://添加时间-升序
                sort = "create_time";
                order = "asc";
                break;
            case 6:
            default:
                sort = "";
                order = "";
                break;
        }

        RxHttp$JsonParam param = RxHttpUtils.postJson("home/Directory/directoryList");
        // Default 3 sends nothing; 0, 1 and 2 are passed to the server as they are.
        if (time_sort < 3) {
            param.add("time_type", time_sort);
        }
        if (other_sort < 6) {
            param.add("order_type",sort).add("order_way",order);
        }
        // page and keywords are sent every time. The reply is parsed into
        // BaseResponseBean<ClewData> and delivered on the main thread, tied to this fragment's
        // lifecycle.
        param.add("page", page)
                .add("keywords",keywords)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<ClewData>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<ClewData> bean) -> {
                    // Code 1 is the only success value; any other code ends the spinner and shows
                    // the server message.
                    if(bean.getCode() == 1) {
                        List<ClewData.ListBean> list = bean.getData().getList();
                        total = bean.getData().getTotal();
                        SpannableString spannableString = new SpannableString("共" + total + "条");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EC6459"));
                        // The span colours only the digits, because "共" sits at index 0; for total
                        // 128 it covers indexes 1 to 4, which is "128", and leaves "条" uncoloured.
                        spannableString.setSpan(span, 1, String.valueOf(total).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTotal.setText(spannableString);
                        if(isRefresh) {
                            // An empty first page shows the empty-state view, and the adapter is
                            // refreshed only when the list has items.
                            if(list.isEmpty()) {
                                Optional.ofNullable(mMultipleStatusView).ifPresent(view->view.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
                            }else {
                                mAdapter.refresh(list);
                                Optional.ofNullable(mMultipleStatusView).ifPresent(MultipleStatusView::showContent);
                            }
                            sm_refresh.finishRefresh();

                        }else{
                            // Load-more appends the new page to the rows already shown instead of
                            // replacing them.
                            mAdapter.loadMore(list);
                            sm_refresh.finishLoadMore();
                        }

                    }else {
                        if (isRefresh) sm_refresh.finishRefresh();
                        else sm_refresh.finishLoadMore();
                        ToastUtils.toast(bean.getMsg());
                    }

                },
                        e->{
                            LogUtil.loge(TAG+"请求 home/Directory/directoryList 发生异常 error = "+e);
                            // The parameter page hides the field, so this.page = page - 1 undoes
                            // the increment made by load-more; a refresh asked for page 1, so the
                            // field is left alone.
                            if (!isRefresh) {
                                this.page = page - 1;
                            }
                            // Ends whichever spinner started this request; without this the header
                            // or footer would keep spinning.
                            if (isRefresh) sm_refresh.finishRefresh();
                            else sm_refresh.finishLoadMore();
                            ToastUtils.toast(R.string.api_error);
                        }
                );
    }

    //删除侧滑菜单
    private OnItemMenuClickListener mMenuItemClickListener = (menuBridge, adapterPosition) -> {
        // Closes the swipe menu first so the row is not left open behind the confirmation dialog.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int menuPosition = menuBridge.getPosition();
        // Direction -1 is the right side, the only menu the creator fills, and position 0 is its
        // single delete item.
        if(direction == -1 && menuPosition == 0) {
            new MaterialDialog.Builder(getActivity())
                    .content("确定删除该条线索")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onNegative((dialog, which) -> dialog.cancel())
                    .onPositive((dialog, which) -> {
                        // Reads the id when the user confirms, using the adapter position captured
                        // when the menu was tapped.
                        int clewId = mAdapter.getItem(adapterPosition).getId();
                        deleteDirectory(adapterPosition,clewId);
                    })
                    .build()
                    .show();
        }
    };

    /**
     * 删除目录
     * @param position
     * @param id
     */
    private void deleteDirectory(int position, int id) {
        RxHttpUtils.postJson("home/Directory/directoryDel")
                .add("id",id)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<String> bean) -> {
                    if(bean.getCode() == 1) {
                        // Keeps the count label in step with the server without reloading, using
                        // the same digit-only colouring as getData.
                        total -= 1;
                        SpannableString spannableString = new SpannableString("共" + total + "条");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EC6459"));
                        spannableString.setSpan(span, 1, String.valueOf(total).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTotal.setText(spannableString);
                        mAdapter.delete(position);
                        // Rebinds the rows after the removed one so their positions stay current;
                        // this is skipped when the last row was removed, because position then
                        // equals the new count.
                        if(position != mAdapter.getItemCount()) {
                            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
                        }

                    }else if(!TextUtils.isEmpty(bean.getMsg())){
                        ToastUtils.toast(bean.getMsg());
                    }
                },
                        e->{
                            LogUtil.loge(TAG+"请求 home/Directory/directoryDel 发生异常 error = "+e);
                            // The error toast appears only when the exception carries a message;
                            // the failure is always logged.
                            if(!TextUtils.isEmpty(e.getMessage())) {
                                ToastUtils.toast(R.string.api_error);
                            }
                        }
                );
    }


    //设置侧滑菜单
    private SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // The delete item is dp_70 wide, and height -1 is MATCH_PARENT, so it fills the row's full
        // height.
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        SwipeMenuItem userMenu = new SwipeMenuItem(getContext());
        userMenu.setImage(R.mipmap.icon_delete)
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setWidth(width)
                .setHeight(-1);
        rightMenu.addMenuItem(userMenu);
    };

    @OnClick({R.id.id_addTime, R.id.id_sort})
    void click(View view) {
        // Opens the matching pop-up anchored to the label that was tapped, so the list shows below
        // it.
        switch (view.getId()) {
            case R.id.id_addTime:
                mAddTimeSort.show(addTime_tx);
                break;
            case R.id.id_sort:
                mSort.show(sort_tx);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the contact sheet only if it is still showing, so it does not outlive the
        // fragment.
        Optional.ofNullable(mBottomSheet).filter(Dialog::isShowing).ifPresent(BottomSheetDialog::cancel);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNomalEvent(Event event) {

    }

    /**
     * Sticky delivery hands over an event even if it was posted before registration; the event is
     * removed after handling so it is not delivered again the next time the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEvent(Event event){
        if(event != null) {
            switch (event.getCode()) {
                case 6:
                    // Polling starts only when the call was placed from this list and MainActivity
                    // still holds the call bean.
                    if (Constants.IS_CLEW && MainActivity.mCallIdBean != null) {
                        Handler handler = new Handler();
                        // Waits 2000 ms on the Handler, then waits again through RxJavaUtils.delay
                        // with 2 before the first status request.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxJavaUtils.delay(2, number -> getMobileStatus(MainActivity.mCallIdBean.getMobile()));
                            }
                        }, 2000);
                    }
                    // Removed whether or not polling started, so any other code value stays for
                    // other subscribers.
                    EventBus.getDefault().removeStickyEvent(event);
                    break;
            }
        }
    }

    /**
     * Polls the server for the number's call state. It retries after RxJavaUtils.delay when data
     * is missing, when the code is not 1, or on a network error, and shows a toast on each error.
     */
    private void getMobileStatus(String mobile) {
        RxHttpUtils.postJson("home/task/getMobileStatus")
                .add("mobile", mobile)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<MobileData>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<MobileData> bean) -> {
                    if (bean.getData() != null && bean.getCode() == 1) {
                        MobileStatus mobileStatus = bean.getData().getData();
                        // Status 2 opens the client edit page with the mobile, status and
                        // MainActivity.mCallIdBean's number type, task id and call id; any other
                        // status asks the user why the call failed.
                        if ((mobileStatus.getCall_status()) == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putString("k_customer_mobile", mobileStatus.getMobile());
                            bundle.putInt("k_call_status", mobileStatus.getCall_status());
                            bundle.putInt("k_number_type", MainActivity.mCallIdBean.getNumber_type());
                            bundle.putInt("k_task_id", MainActivity.mCallIdBean.getTask_id());
                            bundle.putString("k_call_id", MainActivity.mCallIdBean.getCall_id());
                            openNewPage(EditClientSubFragment.class, bundle);
                        } else {
                            showCallStatusSheet();
                        }

                    } else {
                        RxJavaUtils.delay(2, number -> getMobileStatus(MainActivity.mCallIdBean.getMobile()));
                    }

                }, e -> {
                    LogUtil.loge(TAG + "请求 home/task/getMobileStatus 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                    RxJavaUtils.delay(2, number -> getMobileStatus(MainActivity.mCallIdBean.getMobile()));
                });
    }

    private void showCallStatusSheet() {
        FlowTagAdapter tagAdapter = new FlowTagAdapter(getActivity());//标签流式布局适配器
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());//BottomSheetDialog 底部滑动对话框
        // The sheet cannot be dismissed by tapping outside, so the user must pick a tag or press
        // cancel, and both paths clear MainActivity.mCallIdBean.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_call_status_layout);
        Optional.ofNullable((FlowTagLayout) bottomSheetDialog.findViewById(R.id.ftl_status))
                .ifPresent(layout -> {
                    //流式布局单选监听
                    layout.setOnTagSelectListener((parent, position, selectedList) -> {
                        // Closes the sheet first, then sends the position of the tapped tag as the
                        // failure reason.
                        bottomSheetDialog.cancel();
                        postNumberStatusForError(position);//请求通话异常接口
                    });
                    layout.setAdapter(tagAdapter);
                    layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);//流式布局可以选择
                });

        // Tags come from a string-array resource in order, so the selection position equals the
        // array index that is sent as missed_status.
        tagAdapter.addTags(ResUtils.getStringArray(R.array.tags_call_status));

        Optional.ofNullable((TextView) bottomSheetDialog.findViewById(R.id.tv_cancel)).ifPresent(textView -> {
            textView.setOnClickListener(v -> {
                Optional.ofNullable(bottomSheetDialog).ifPresent(Dialog::cancel);
                // Cancelling still clears the call bean, so no later status poll or report is made
                // for this call.
                MainActivity.mCallIdBean = null;
            });
        });

        bottomSheetDialog.show();
    }

    private void postNumberStatusForError(int position) {
        // Reports call_status 1 with the chosen missed_status for the bean's mobile. The bean is
        // cleared on both success and error, so this call is handled only once.
        RxHttpUtils.postJson("home/task/update_number_status")
                .add("mobile", MainActivity.mCallIdBean.getMobile())
                .add("call_status", 1)
                .add("missed_status", position)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<DirectDialBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<DirectDialBean> bean) -> {
                    MainActivity.mCallIdBean = null;
                }, e -> {
                    LogUtil.loge(TAG + "请求 home/task/update_number_status 发生异常 error = " + e);
                    MainActivity.mCallIdBean = null;
                });
    }

    /**
     * 刷新客户资料
     */
    private void refreshUserDetail() {
        // Logs the chosen contact's mobile, then passes it to onCall.
        LogUtil.logi(TAG+"refreshUserDetail() 被调用 userBean.getMobile() = "+userBean.getMobile());
        onCall(userBean.getMobile());
    }

}
