/*
 * Lets the user pick one colleague from the company user list and hand their work over to that
 * person. initWidget styles the title bar, starts the user-list request and attaches an adapter
 * that wraps mDatas. The request later appends the returned users to that same list. initListeners
 * keeps a single selection in currentNum and shows the chosen name in the header, and the confirm
 * button posts the selected user's id to the handover endpoint. initListeners uses mAdapter, so it
 * relies on initWidget having run first.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.crm.entity.OneKeyTransferBean;
import com.pelbevan.crmcaller.mine.crm.entity.OnekeyBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.OneKeyTransferAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户一键交接
 */
@Page(name = "一键交接", anim = CoreAnim.slide)
public class OneKeyTransferFragment extends BaseSubFragment {

    public static final String TAG = "OneKeyTransferFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.tv_receive_man)
    TextView tvReceiveMan;

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.sb_sure)
    SuperButton sbSure;

    /**
     * Wraps the same mDatas list, so changes to the list only appear on screen after
     * notifyDataSetChanged.
     */
    private OneKeyTransferAdapter mAdapter;
    private List<OneKeyTransferBean> mDatas = new ArrayList<>();
    /**
     * Index in mDatas of the selected user, or -1 while nothing is selected; the confirm button
     * ignores clicks at -1.
     */
    private int currentNum = -1;

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("一键交接");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The title bar's layout params must be MarginLayoutParams or this cast throws; the top
        // margin equal to the status bar height keeps the bar from sitting under the status bar.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(lp);

        titleBar.setLeftClickListener(v -> {
            popToBack();
        });

        initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OneKeyTransferAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Clearing first stops a repeated call from duplicating users, because results are
        // appended, not swapped in.
        mDatas.clear();
        RxHttpUtils.postJson("home/user/get_company_user")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<OnekeyBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    if (resp.getCode() == 1) {
                        //请求成功
                        mDatas.addAll(resp.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toast(resp.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 " + "home/user/get_company_user" + " 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The first tap only marks that row. Switching, for example from row 2 to row 5,
            // clears every flag, marks row 5 and stores 5. Tapping the row that is already
            // selected changes nothing, though the label and list still refresh.
            if (currentNum == -1) {
                mDatas.get(position).setSelected(true);
                currentNum = position;
            } else {
                if (currentNum != position) {
                    for (OneKeyTransferBean bean : mDatas) {
                        bean.setSelected(false);
                    }
                    mDatas.get(position).setSelected(true);
                    currentNum = position;
                }
            }
            tvReceiveMan.setText("接手人：" + mDatas.get(position).getUser_nickname());

            mAdapter.notifyDataSetChanged();
        });

        sbSure.setOnClickListener(v -> {
            // Sends the id of the row at currentNum. A failed request keeps the selection, so the
            // user can press again.
            if (currentNum != -1) {
                //提交
                submit(mDatas.get(currentNum).getId());
            }
        });
    }

    /**
     * 提交  交接
     */
    private void submit(String id) {
        RxHttpUtils.postJson("home/user/handover_work")
                .add("handover_id", id)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(resp -> {
                    // Success only shows a toast; the list and the selection stay as they are.
                    if (resp.getCode() == 1) {
                        //请求成功
                        ToastUtils.toast("您已提交成功");
                    } else {
                        ToastUtils.toast(resp.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 " + "home/user/handover_work" + " 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onekey_transfer;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
