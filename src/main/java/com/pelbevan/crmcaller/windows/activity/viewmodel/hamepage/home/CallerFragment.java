/*
 * Shows a paged call-log list fetched from the server, with pull-to-refresh, load-more, and a dial
 * keyboard that either searches the list or starts a call. The fields page, isRefresh, totalPage
 * and mKeywords are shared by every path that calls getData: refresh, load-more, retry, search and
 * keyboard pack-up. Calls go through startCall, which saves the number that handleSuccess later
 * passes to CallerActivity. Tapping an item's edit action opens the customer editor with request
 * code 1, and onFragmentResult may then offer to send an SMS.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.base.decorator.DividerItemDecoration;
import com.pelbevan.crmcaller.base.widget.combind.CallerKeyboard;
import com.pelbevan.crmcaller.entity.bean.CallLogListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.marketing.sms.SmsMainFragment;
import com.pelbevan.crmcaller.utils.CallPhoneEntranceFlag;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub.EditClientSubFragment;
import com.pelbevan.crmcaller.windows.adapter.addressbook.CallerItemAdapter;
import com.pelbevan.crmcaller.windows.common.FaceVerifyHandleFragment;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.tip.ToastUtils;

@Page(anim = CoreAnim.none, name = "Caller")
public class CallerFragment extends FaceVerifyHandleFragment {
    /**
     * Prefix added to every log message written by this fragment.
     */
    public static final String TAG = "CallerFragment - ";
    @BindView(R.id.recyclerView)
    RecyclerView mRView;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    /**
     * Page number sent with each request, starting at 1; load-more increments it and getData steps
     * it back if that request fails.
     */
    private int page = 1;
    private boolean isRefresh = true;//是否是下拉刷新
    /**
     * Last page reported by the server. It stays 0 until the first successful response, so a
     * load-more before then finishes with no more data.
     */
    private int totalPage = 0;
    private CallerItemAdapter mAdapter;
    @BindView(R.id.fab_caller)
    AppCompatImageView mFloatBtn;
    /**
     * Sent with every request. Search sets it and keyboard pack-up clears it back to empty.
     */
    private String mKeywords = "";//搜索keyword

    @BindView(R.id.ck_keyboard)
    CallerKeyboard mKeyboard;

    private TranslateAnimation mShowAction;
    private LoadingDialog mLoading;
    /**
     * Cleared on the first getData call, so the loading dialog is shown only once per fragment
     * instance, although every response still cancels it.
     */
    private boolean mIsLoading = true;//控制加载对话框的显示次数
    /**
     * Set by startCall and read by handleSuccess, so startCall must run first or the activity
     * receives a stale or null number.
     */
    private String startCall_mobil;//开始通话的手机号

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_caller;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void handleSuccess() {
        MainActivity.CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.HOME_PAGE1.getEntranceFlag();
        ActivityUtils.startActivity(CallerActivity.class,"k_phone_num",startCall_mobil);
    }

    @Override
    protected void initViews() {
        sm_refresh.setRefreshHeader(new ClassicsHeader(mRView.getContext()));
        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            // The header is closed right away rather than when the data arrives, so the spinner
            // does not wait for the request.
            refreshLayout.finishRefresh();
            page = 1;
            isRefresh = true;
            getData(page, isRefresh);
        });
        sm_refresh.setOnLoadMoreListener(refreshLayout -> {
            // With totalPage 3, a load-more at page 3 stops with no more data, while at page 2 it
            // requests page 3 and appends the result.
            if (page >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                page++;
                isRefresh = false;
                getData(page, isRefresh);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(mActivity, RecyclerView.VERTICAL, DensityUtils.dp2px(1.0F), ResUtils.getColor(R.color.color_dddddd));
        decoration.setLeftRightMargin(20, 15);
        mRView.addItemDecoration(decoration);
        mAdapter = new CallerItemAdapter();
        mRView.setAdapter(mAdapter);

        // Retry reuses the current field values, so it repeats whichever request last set page and
        // isRefresh.
        mMultipleStatusView.setOnRetryClickListener(v -> getData(page, isRefresh));
        mLoading = WidgetUtils.getLoadingDialog(mActivity).setIconScale(0.4F).setLoadingSpeed(8);
        mLoading.setCancelable(true);

        getData(page, isRefresh);

        // The server marks user type 3 as having no call permission (see the click listener), so
        // the floating button gets a different icon for them.
        if (SpCacheUtils.getUserCache().getUser_type() == 3) {
            mFloatBtn.setImageResource(R.drawable.ic_keyboard_normal);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Another screen puts this key in MemCache to ask for a reload; refresh removes it, so the
        // reload happens only once.
        if (MemCache.hasKey("k_refresh_calllist")) {
            LogUtil.logi(TAG + "onResume()  有这个 key: " + "k_refresh_calllist");
            refresh();
        }

        //隐藏键盘
        mKeyboard.packup();
    }

    public void refresh() {
        page = 1;
        isRefresh = true;
        getData(page, true);

        MemCache.remove("k_refresh_calllist");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.cancel();
        }
    }

    /**
     * The isRefresh parameter hides the field, and the callbacks read the parameter captured when
     * the request was made. On code 1, a load-more appends rows, while a refresh either replaces
     * them or shows the empty layout when the list is empty. totalPage is updated only on success.
     */
    private void getData(int pageNum, boolean isRefresh) {
        if (mIsLoading) {
            mIsLoading = false;
            mLoading.show();
        }
        RxHttpUtils.postJson("home/task/get_call_log_index")
                .add("page", pageNum)
                .add("keywords", mKeywords)
                .asParser(new JsonParser<BaseResponseBean<CallLogListBean>>(new TypeToken<BaseResponseBean<CallLogListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    if (response.getCode() == 1) {
                        if (!isRefresh) {
                            mAdapter.loadMore(response.getData().getList());
                            if (mMultipleStatusView != null) {
                                mMultipleStatusView.showContent();
                            }
                        } else {
                            if (ObjectUtils.isEmpty(response.getData().getList())) {
                                if (mMultipleStatusView != null) {
                                    mMultipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT));
                                }
                            } else {
                                mAdapter.refresh(response.getData().getList());
                                if (mMultipleStatusView != null) {
                                    mMultipleStatusView.showContent();
                                }
                            }
                        }
                        totalPage = response.getData().getLast_page();
                    } else {
                        // A failed load-more is rolled back only if page has not moved since the
                        // request. For example, if page 2 fails, page returns to 1 and the next
                        // load-more asks for 2 again. If a refresh has reset page to 1 in the
                        // meantime, page is left as it is.
                        if (!isRefresh && page == pageNum) {
                            page--;
                        }
                        ToastUtils.toast(response.getMsg());
                    }
                    // Cancelled on every response, success or error code, so the dialog never
                    // stays open.
                    mLoading.cancel();
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/get_call_log_index 发生了异常 error = " + throwable);
                    if (!isRefresh && page == pageNum) {
                        page--;
                    }
                    mLoading.cancel();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        setAnimation();
        mFloatBtn.setOnClickListener(v -> {
            // User type 3 only gets a toast saying enterprise admins have no permission, and the
            // keyboard stays hidden.
            if (SpCacheUtils.getUserCache().getUser_type() == 3) {
                ToastUtils.toast("企业管理员无使用权限");
                return;
            }
            // Showing the keyboard only when it is GONE keeps repeated taps from restarting the
            // slide-in animation.
            if (mKeyboard.getVisibility() == View.GONE) {
                mKeyboard.setVisibility(View.VISIBLE);
                mKeyboard.startAnimation(mShowAction);
            }
        });

        //列表touch事件监听
        mRView.setOnTouchListener((v, event) -> {
            //列表touch时隐藏拨号键盘
            mKeyboard.packup();
            // Returning false lets the RecyclerView still receive the touch, so scrolling keeps
            // working while the keyboard closes.
            return false;
        });

        //设置键盘的呼叫点击事件监听
        mKeyboard.setCallListener(mobile -> {
            //开始呼叫
            startCall(mobile);
        });

        //设置键盘的搜索点击事件监听
        mKeyboard.setSearchListener(keywords -> {
            // A search always starts again from page 1 so the results replace the list instead of
            // being added to it.
            page = 1;
            isRefresh = true;
            mKeywords = keywords;
            getData(page, isRefresh);
        });

        //设置键盘的回退点击事件监听
        mKeyboard.setPackupListener(() -> {
            // Packing up the keyboard drops the search filter and reloads the full list from page
            // 1.
            isRefresh = true;
            page = 1;
            mKeywords = "";
            getData(page, true);
        });

        mAdapter.setOnClickEventListener(bean -> {
            SpCacheUtils.getUserDetailCache();
            // Request code 1 is the value onFragmentResult checks for when the editor closes.
            openNewPageSlideForResult(EditClientSubFragment.class, "k_customer_mobile", bean.getMobile(),1);
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            // 只有员工有打电话权限
            if (position >= 0 && position < mAdapter.getItemCount()
                    && SpCacheUtils.getUserDetailCache().getUser_type() == 4) {
                // The position check guards against taps that arrive while the adapter's contents
                // are changing; calls are made only for user type 4.
                startCall(mAdapter.getItem(position).getMobile());
            }
        });
    }

    private void setAnimation() {
        // Moves the view from one full height below its place up to its normal position, so the
        // keyboard slides up over 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }

    /**
     * 放下键盘
     */
    public void packupKeyboard() {
        // Can be called from outside before the views are bound, when mKeyboard is still null.
        if (mKeyboard != null) {
            mKeyboard.packup();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The SMS prompt appears only when the editor returns result 1, the cached user has
        // message_switch set to 1, and a non-empty mobile comes back. Choosing to send opens
        // SmsMainFragment with type 1 and the number as to_phone.
        if (requestCode == 1 && resultCode == 1) {
            if(SpCacheUtils.getUserCache() != null && SpCacheUtils.getUserCache().getMessage_switch() == 1 && data != null) {
            String mobile = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                new MaterialDialog.Builder(getActivity())
                        .content("给客户发送挂机短信")
                        .positiveText("去发送")
                        .negativeText("取消")
                        .onNegative((dialog, which) -> dialog.cancel())
                        .onPositive((dialog, which) -> {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putString("to_phone", mobile);
                            openNewPage(SmsMainFragment.class, bundle);
                        })
                        .build().show();
            }
            }
        }
    }

    private void startCall(String mobile) {
        // The number is saved and Constants.IS_CLEW is cleared before onCall, so any later
        // handleSuccess uses this number.
        startCall_mobil = mobile;
        Constants.IS_CLEW = false;
        onCall(mobile);
    }

    @Override
    protected void saveCallPhoneEntraceFlag() {
        super.saveCallPhoneEntraceFlag();
        MainActivity.CALLPHONE_ENTRANCE_FLAG = CallPhoneEntranceFlag.HOME_PAGE1.getEntranceFlag();
    }
}
