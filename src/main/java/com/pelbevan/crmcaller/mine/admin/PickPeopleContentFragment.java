/*
 * Shows one package's people as a selectable list inside the pick-people dialog and keeps that
 * selection in step with the dialog through EventBus. newInstance packs a PackageDetail and the
 * people already picked into the arguments. initViews reads them, sets the title, wires
 * pull-to-refresh and the adapter, then calls getData, which posts the package id and marks
 * returned people equal to a picked one. Tapping a row toggles it and posts event 11 when it
 * becomes selected or 12 when it is cleared, and onNomalEvent clears a row on code 13. The header
 * click asks the parent PickPeopleFragment to show a PickPeopleTitleFragment, so this fragment
 * must be hosted as that dialog's child.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.PackageDetail;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContent;
import com.pelbevan.crmcaller.entity.bean.PickPeopleContentList;
import com.pelbevan.crmcaller.entity.ebbean.Event;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.eventbus.EBusUtils;
import com.pelbevan.crmcaller.windows.adapter.PickPeopleContentAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickPeopleContentFragment extends BaseFragment {

    /**
     * Prefix put in front of every log line written by this class.
     */
    public static final String TAG = "PickPeopleContentFragment - ";
    private PackageDetail packageDetail;
    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.header)
    ConstraintLayout header;

    private PickPeopleContentAdapter mAdapter;
    /**
     * The list handed to the adapter; getData refills it in place with clear and addAll before
     * notifyDataSetChanged, and the click and event handlers flip select flags on its items.
     */
    private List<PickPeopleContent> mDatas = new ArrayList<>();
    /**
     * People already picked, replaced from the arguments in initViews and read only by getData to
     * pre-mark rows.
     */
    private List<PickPeopleContent> seletedPeople = new ArrayList<>();

    /**
     * The list must not be null, since it is logged through toArray before being stored.
     */
    public static Fragment newInstance(PackageDetail detail, ArrayList<PickPeopleContent> pickPeopleContents) {
        LogUtil.logi(TAG + "newInstance() 被调用 packageDetail = " + detail + " \n pickPeopleContents = " + Arrays.toString(pickPeopleContents.toArray()));
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_package_item", detail);
        bundle.putParcelableArrayList("key_pick_people", pickPeopleContents);
        PickPeopleContentFragment packageDetailFragment = new PickPeopleContentFragment();
        packageDetailFragment.setArguments(bundle);
        return packageDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_detail;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        // The guard keeps this from registering a second time; onResume uses the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EBusUtils.register(this);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            seletedPeople = arguments.getParcelableArrayList("key_pick_people");
            packageDetail = arguments.getParcelable("key_package_item");
            // The title is the name followed by the role count in brackets, so name Sales with
            // role_num 3 shows "Sales(3)".
            String title = packageDetail.getName() + "(" + packageDetail.getRole_num() + ")";
            tvTitle.setText(title);
        }
        LogUtil.logi(TAG + "initViews() packageDetail = " + packageDetail + " \n seletedPeople = " + Arrays.toString(seletedPeople.toArray()));

        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
        sm_refresh.setEnableLoadMore(false);
        sm_refresh.setEnableRefresh(true);
        sm_refresh.setEnableOverScrollBounce(true);//是否启用越界回弹
        sm_refresh.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        // The refresh indicator is closed at once, without waiting for the reload that getData
        // starts.
        sm_refresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh();
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new PickPeopleContentAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);

        // First load; later loads come only from pull-to-refresh.
        getData();
    }

    /**
     * Posts the package id as JSON to home/Finance/get_role_user and parses the reply into
     * BaseResponseBean<PickPeopleContentList>. RxLife.asOnMain delivers the result on the main
     * thread and ties the subscription to this fragment's lifecycle.
     */
    private void getData() {
        RxHttpUtils
                .postJson("home/Finance/get_role_user")
                .add("id", packageDetail.getId())
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PickPeopleContentList>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // Code 1 is the only reply taken as success; any other code shows the server's
                    // message as a toast.
                    if (bean.getCode() == 1) {
                        List<PickPeopleContent> beanDetailList = bean.getData().getList();
                        if (beanDetailList.isEmpty()) {
                            // The -1, -1 layout params make the empty view match its parent in
                            // both directions.
                            mMultipleStatusView.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(-1, -1));
                        } else {
                            mMultipleStatusView.showContent();
                            mDatas.clear();
                            // Marks each returned person that equals any picked one, using
                            // PickPeopleContent.equals. With picked [A] and a reply of [A, B], A
                            // gets select true and B keeps the flag it was parsed with.
                            int size = seletedPeople.size();
                            for (int i = 0; i < size; i++) {
                                for (PickPeopleContent content : beanDetailList) {
                                    if (content.equals(seletedPeople.get(i))) content.setSelect(true);
                                }
                            }
                            mDatas.addAll(beanDetailList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, e -> {
                    LogUtil.loge(TAG + "请求 home/Finance/get_role_user 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        // The cast throws ClassCastException unless the parent is a PickPeopleFragment.
        PickPeopleFragment parentFragment = (PickPeopleFragment) getParentFragment();
        header.setOnClickListener(v -> parentFragment.switchFragment(new PickPeopleTitleFragment()));

        // Toggles the tapped row. An unselected row becomes selected and is sent as Event(11),
        // which PickPeopleFragment appends to its picked list. A selected row is cleared and sent
        // as Event(12), which the parent removes by id.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mDatas.get(position).isSelect()) {
                mDatas.get(position).setSelect(false);
                EBusUtils.sendEvent(new Event(12, mDatas.get(position)));
            } else {
                mDatas.get(position).setSelect(true);
                EBusUtils.sendEvent(new Event(11, mDatas.get(position)));
            }
            // Redraws only the changed row rather than the whole list.
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events reach this fragment only between onResume and onPause.
        EBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EBusUtils.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNomalEvent(Event event) {
        LogUtil.logi(TAG + "onNomalEvent() 被调用 event = " + event);
        if (event == null) return;

        // Code 13 finds the first row whose id matches the event's person. If that row is
        // selected, it is cleared and redrawn so it is shown as unpicked.
        if (event.getCode() == 13) {
            PickPeopleContent data = (PickPeopleContent) event.getData();
            int size = mDatas.size();
            int position = -1;
            for (int i = 0; i < size; i++) {
                if (mDatas.get(i).getId() == data.getId()) {
                    position = i;
                    break;
                }
            }
            // the removed person is not in this list
            if (position == -1) return;
            if (mDatas.get(position).isSelect()) {
                mDatas.get(position).setSelect(false);
            }
            mAdapter.notifyItemChanged(position);
        }
    }

}
