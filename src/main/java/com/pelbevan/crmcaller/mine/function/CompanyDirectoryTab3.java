/*
 * A fragment that lists sticky-header sections of sample contact entries and simulates paged
 * loading. initViews first gives the section layout a LinearLayoutManager. It then builds the
 * adapter, attaches its callback, binds it to the layout and finally hands it three sections of 20
 * identical entries each. When the adapter asks for more data for a section, the callback waits
 * one second and replies with ten more identical entries. Item taps show a toast with the
 * position, except on header rows.
 */
package com.pelbevan.crmcaller.mine.function;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea.OpenSeaTab3Item;
import com.pelbevan.crmcaller.windows.adapter.opensea.OpenSeaTab3Adapter;
import com.pelbevan.crmcaller.windows.section.QMUISection;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionLayout;
import com.pelbevan.crmcaller.windows.section.SectionHeader;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyDirectoryTab3 extends BaseFragment {

    @BindView(R.id.section_layout)
    QMUIStickySectionLayout mSectionLayout;

    private RecyclerView.LayoutManager mLayoutManager;

    protected QMUIStickySectionAdapter<SectionHeader, OpenSeaTab3Item, QMUIStickySectionAdapter.ViewHolder> mAdapter;

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_sea_tab3;
    }

    @Override
    protected void initViews() {
        initStickyLayout();
        initData();
    }

    private void initStickyLayout() {
        mLayoutManager = createLayoutManager();
        mSectionLayout.setLayoutManager(mLayoutManager);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Children without layout params of their own get full width and wrapped height from this
        // override.
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    private void initData() {
        mAdapter = createAdapter();
        mAdapter.setCallback(new QMUIStickySectionAdapter.Callback<SectionHeader, OpenSeaTab3Item>() {
            @Override
            public void loadMore(final QMUISection<SectionHeader, OpenSeaTab3Item> section, boolean loadMoreBefore) {
                // The reply is delayed 1000 ms on the layout's queue. By then the fragment may be
                // going away, so the guard drops the reply when the fragment is being removed or
                // has no root view.
                mSectionLayout.postDelayed(() -> {
                    if (isRemoving() || getRootView() == null) {
                        return;
                    }
                    // 模拟加载部分数据回来，调用这一句表示加载结束
                    List<OpenSeaTab3Item> dataList = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        OpenSeaTab3Item item = new OpenSeaTab3Item("张三", "先生", "11222233", "有限公司", "A类");
                        dataList.add(item);
                    }
                    // The batch goes back with the same section and loadMoreBefore flag that came
                    // with the request.
                    mAdapter.finishLoadMore(section, dataList, loadMoreBefore, false);
                }, 1000);
            }

            @Override
            public void onItemClick(QMUIStickySectionAdapter.ViewHolder vh, int position) {
                // 类型 0 为分组头
                if (vh.getItemViewType() != 0) {
                    Toast.makeText(getContext(), "click item " + position, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(QMUIStickySectionAdapter.ViewHolder vh, int position) {
                Toast.makeText(getContext(), "long click item " + position, Toast.LENGTH_SHORT).show();
                // Long presses show a toast for every row, headers included, and always return
                // true.
                return true;
            }
        });
        mSectionLayout.setAdapter(mAdapter, true);

        List<QMUISection<SectionHeader, OpenSeaTab3Item>> dataList = new ArrayList<>();
        // Only this first section passes false as the third constructor argument; the other two
        // pass true. That gives 60 entries in total at start.
        dataList.add(createSection("忙碌（3）", false));
        dataList.add(createSection("无法接通（3）", true));
        dataList.add(createSection("拒接（3）", true));
        mAdapter.setData(dataList);
    }

    private QMUIStickySectionAdapter<SectionHeader, OpenSeaTab3Item, QMUIStickySectionAdapter.ViewHolder> createAdapter() {
        return new OpenSeaTab3Adapter();
    }

    private QMUISection<SectionHeader, OpenSeaTab3Item> createSection(String title, boolean existAfter) {
        SectionHeader header = new SectionHeader(title);
        List<OpenSeaTab3Item> itemList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            OpenSeaTab3Item item = new OpenSeaTab3Item("张三", "先生", "11222233", "有限公司", "A类");
            itemList.add(item);
        }
        QMUISection<SectionHeader, OpenSeaTab3Item> section = new QMUISection<>(header, itemList, existAfter);
        // Set on every section, whatever the existAfter argument was.
        section.setExistAfterDataToLoad(true);
        return section;
    }
}
