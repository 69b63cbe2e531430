/*
 * Shows the customer list from the server as a sorted, letter-indexed list that can be filtered by
 * keyword, and hands the customer the user picks back to the page that opened it. initWidget sets
 * up the title bar, binds the adapter to mList and sends the first request. initListeners reads
 * mAdapter, so it depends on initWidget having run first. Each successful response refills mList
 * in place, sorts it and refreshes the adapter. The chosen customer goes into MemCache under
 * "k_select_customer" before the fragment pops back.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.SearchItem;
import com.pelbevan.crmcaller.base.widget.indexlistview.SideBar;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.entity.bean.CustomListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.customer.SelectionCustomerAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rxhttp.wrapper.param.RxHttp$JsonParam;

@Page(anim = CoreAnim.slide, name = "SelectCustomerSubFragment")
public class SelectCustomerSubFragment extends BaseSubFragment {
    public static final String TAG = "SelectCustomerSubFragment - ";


    @BindView(R.id.si_search)
    SearchItem mSearch;
    @BindView(R.id.lv_list)
    ListView mLVContainer;
    @BindView(R.id.sb_bar)
    SideBar mSideBar;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mStatusView;

    private SelectionCustomerAdapter mAdapter;

    /**
     * Shared with mAdapter and read by the side-bar handler; it is never reassigned, only cleared
     * and refilled, so the adapter keeps seeing the current rows.
     */
    private List<CustomBean> mList = new ArrayList<>();

    /**
     * Null until the first search; while null or empty, requests carry no "keywords" field, so the
     * whole list is fetched.
     */
    private String mKeywords;


    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back)
                .setLeftImageDrawable(null)
                .setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("添加用户")
                .setTitleColor(ResUtils.getColor(R.color.color_333333))
                .setActionTextColor(ResUtils.getColor(R.color.color_333333))
                .setLeftClickListener(view -> popToBack());
        // Pushes the title bar down by the status bar height; the cast requires the bar's parent
        // to give it margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);


        mAdapter = new SelectionCustomerAdapter(mActivity, mList);
        mLVContainer.setAdapter(mAdapter);
        postCustomListForFilter();
    }

    @Override
    protected void initListeners() {
        mSideBar.setOnStrSelectCallBack((index, selectStr)->{
            // Takes the first row whose first letter matches, ignoring case, so tapping "b" jumps
            // to a row starting with "B"; with no match the list does not move.
            for(int i = 0, length = mList.size(); i < length; i++){
                if(selectStr.equalsIgnoreCase(mList.get(i).getFirstLetter())){
                    mLVContainer.setSelection(i);// 选择到首字母出现的位置
                    return;
                }
            }
        });

        mSearch.setOnSearchClick(view -> {
            String editText = mSearch.getEditText();
            // A request is sent only when the text differs from the last search, so repeated taps
            // on an unchanged query do nothing.
            if(!StringUtils.equals(mKeywords, editText)){
                mKeywords = editText;
                postCustomListForFilter();
            }
        });

        mAdapter.setOnChangerListener(()->{
            // Only the first selected customer is handed back.
            MemCache.put("k_select_customer", mAdapter.getSelectedList().get(0));
            mActivity.setResult(0);
            popToBack();
        });
    }


    private void postCustomListForFilter() {
        RxHttp$JsonParam instanceForLoading = RxHttpUtils.getInstanceForLoading(mActivity, "home/task/get_custom_list");
        if(!StringUtils.isEmpty(mKeywords)){
            instanceForLoading.add("keywords", mKeywords);
        }
        instanceForLoading
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CustomListBean>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        // An empty result only switches the status view; mList and the adapter
                        // keep the previous rows.
                        if (ObjectUtils.isEmpty(bean.getData().getList())) {
                            // mStatusView is nulled when the bindings are released, so the state
                            // change is skipped if the view is gone.
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showEmpty);
                        } else {
                            mList.clear();
                            mList.addAll(bean.getData().getList());
                            // Sorting relies on CustomBean's natural order, and it is what lets
                            // the side bar find the start of a letter group with a first-match
                            // scan.
                            Collections.sort(mList);
                            mAdapter.notifyDataSetChanged();
                            Optional.ofNullable(mStatusView).ifPresent(MultipleStatusView::showContent);
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    // Reached for both result codes; the error handler below also hides the
                    // dialog, so it closes on every outcome.
                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/get_custom_list 发生异常 error = " + throwable);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that would otherwise stay open if the view is torn down
        // mid-request.
        RxHttpUtils.hideDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_customer;
    }
}
