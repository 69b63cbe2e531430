/*
 * Lists ContactInfo entries in a plain RecyclerView driven by an OpenSeaTab1Adapter, using the
 * fragment_company_directory_tab2 layout. initViews first clears mDatas through initData. It then
 * sets a vertical LinearLayoutManager, the default item animator and a new adapter, which is
 * created without being handed mDatas.
 */
package com.pelbevan.crmcaller.mine.marketing;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.chart.companytask.ContactInfo;
import com.pelbevan.crmcaller.windows.adapter.opensea.OpenSeaTab1Adapter;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyDirectoryFragmentTab2 extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OpenSeaTab1Adapter mAdapter;
    /**
     * initData clears this on every initViews call, so each new view starts from an empty list.
     */
    private List<ContactInfo> mDatas = new ArrayList<>();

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
        return R.layout.fragment_company_directory_tab2;
    }


    @Override
    protected void initViews() {
        initData();

        // LinearLayoutManager's default orientation is vertical, so items stack top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OpenSeaTab1Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mDatas.clear();
    }

    @Override
    protected void initListeners() {
    }
}
