/*
 * Sets up the title bar and a vertical list, posts once to the search_add_whitelist_result
 * endpoint, and feeds the returned entries into the list's adapter. The JSON is parsed into
 * BaseResponseBean<WhiteListData> through a TypeToken. RxLife ties the subscription to this
 * fragment and delivers results on the main thread. A code other than 1 shows the server message,
 * while any error in the chain is logged and shows a generic error toast.
 */
package com.pelbevan.crmcaller.mine.whiteklist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mylog.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.WhiteListData;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.url.Api;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.text.SimpleDateFormat;

/**
 * 号码加白查询: the numbers submitted for whitelisting
 */
@Page(name = "号码加白查询", anim = CoreAnim.slide)
public class WhitelistQueryFragment extends BaseSubFragment {

    private static final String TAG = "WhitelistQueryFragment - ";

    /**
     * Created with the fragment, so the list already has its adapter when the response arrives and
     * refresh can replace its rows.
     */
    private final BaseRecyclerAdapter<WhiteListData.Data> adapter = new BaseRecyclerAdapter<WhiteListData.Data>() {
        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_add_whitelist;
        }

        @Override
        protected void bindData(RecyclerViewHolder holder, int position, WhiteListData.Data item) {
            // Each row is one line of number, type name and date. create_time is multiplied by
            // 1000 to turn seconds into milliseconds, so 1,600,000,000 becomes 1,600,000,000,000
            // before formatting as yyyy/MM/dd.
            holder.getTextView(R.id.tv_name).setText(item.getMobile() + "  " + item.getType_name() + "  "
                    + DateUtils.millis2String(item.getCreate_time() * 1000, new SimpleDateFormat("yyyy/MM/dd")));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_whitelist_query;
    }

    @Override
    protected void initWidget() {
        TitleBar titleBar = getRootView().findViewById(R.id.tb_titlebar);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("号码加白查询");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        RecyclerView recyclerView = getRootView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // The request carries no body parameters here and is sent once per initWidget call.
        RxHttpUtils.postJson(Api.search_add_whitelist_result)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<WhiteListData>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    if (response.getCode() == 1) {
                        // refresh replaces the adapter's rows with the new list rather than
                        // appending.
                        adapter.refresh(response.getData().getList());
                    } else {
                        ToastUtils.toast(response.getMsg());
                    }
                }, throwable -> {
                    // Logs the failing endpoint with the error, while the user only sees the
                    // generic api_error text.
                    LogUtil.loge(TAG + "请求 " + Api.search_add_whitelist_result + " 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
