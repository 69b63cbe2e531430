/*
 * Shows a pull-to-refresh list of OpenSeaInfo items in a RecyclerView for the first directory tab.
 * initViews calls initData first, then configures the refresh layout, creates the
 * CompanyDirectoryTab1Adapter and hands it mDatas. initListeners attaches an item click listener
 * to mAdapter, so it needs initViews to have run first, or mAdapter is still null.
 */
package com.pelbevan.crmcaller.mine.marketing;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.OpenSeaInfo;
import com.pelbevan.crmcaller.mine.CompanyDirectoryTab1Adapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyDirectoryFragmentTab1 extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl_common)
    SmartRefreshLayout sm_refresh;


    private CompanyDirectoryTab1Adapter mAdapter;
    /**
     * Starts empty. Only what is in it when refresh is called in initViews reaches the adapter.
     */
    private List<OpenSeaInfo> mDatas = new ArrayList<>();

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * 布局的资源id
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.include_recycler_view_refresh;
    }

    @Override
    protected void initViews() {
        initData();

        // The refresh header is built from the RecyclerView's context. Load-more is switched on,
        // and the overscroll settings let the list stretch and bounce past its ends.
        sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));

        sm_refresh.setEnableLoadMore(true);
        sm_refresh.setEnableOverScrollBounce(true);
        sm_refresh.setEnableOverScrollDrag(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CompanyDirectoryTab1Adapter();
        recyclerView.setAdapter(mAdapter);
        // Pushes the current contents of mDatas into the adapter as its item list.
        mAdapter.refresh(mDatas);


    }

    @Override
    protected void initListeners() {
        mAdapter.setOnItemClickListener((itemView, data, position) -> {

        });
    }

    private void initData() {
    }

}
