/*
 * Base for home list fragments: ButterKnife binds R.id.recyclerView into mRecyclerView for
 * subclasses.
 */
package com.pelbevan.crmcaller.base;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;

import butterknife.BindView;

/**
 * 首页列表页的基类fragment
 */
public abstract class BaseHomeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
}
