/*
 * Shows a contact list grouped under foldable sticky section headers, with a styled
 * back-navigation title bar above it. initWidget styles the title bar, then installs the layout
 * manager and afterwards the adapter. It fills the list with three sample sections of three
 * contacts each. It also registers a callback that answers load-more requests with three more
 * sample contacts after a one-second delay. Taps and long presses only show toast messages.
 */
package com.pelbevan.crmcaller.mine.addresslist;

import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.SearchItem;
import com.pelbevan.crmcaller.windows.section.QMUISection;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionLayout;
import com.pelbevan.crmcaller.windows.section.SectionHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
@Page(name = "通讯录", anim = CoreAnim.none)
public class AddressListFragment extends BaseSubFragment {

        @BindView(R.id.section_layout)
    QMUIStickySectionLayout mSectionLayout;

    /**
     * Created in initData and read again by the delayed load-more task, which hands its results
     * back through this same adapter.
     */
    protected QMUIStickySectionAdapter<SectionHeader, AddressListSectionItem, QMUIStickySectionAdapter.ViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_list;
    }

    @Override
    protected TitleBar initTitle() {
        // This page styles its own bound tb_titlebar in initWidget instead of returning one here.
        return null;
    }

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.search_header)
    SearchItem searchHeader;



    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("通讯录");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));

        // The top margin is set to the status bar height so the title bar sits below the status
        // bar instead of under it. The params are assigned back so the change takes effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(params);

        titleBar.setLeftClickListener(view -> popToBack());

        initStickyLayout();
        initData();
    }

    private void initStickyLayout() {
        mLayoutManager = createLayoutManager();
        mSectionLayout.setLayoutManager(mLayoutManager);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // These default params give each row the full list width and a height that fits its
        // content.
        return new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
    }

    private void initData() {
        mAdapter = createAdapter();
        mAdapter.setCallback(new QMUIStickySectionAdapter.Callback<SectionHeader, AddressListSectionItem>() {
            @Override
            public void loadMore(final QMUISection<SectionHeader, AddressListSectionItem> section, final boolean isLoadMoreBefore) {
                // Runs one second later on the main thread, through the section layout's handler.
                mSectionLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // During the delay the fragment may be leaving or may have lost its views.
                        // Updating the adapter then would touch a dead layout, so the result is
                        // dropped.
                        if (isRemoving() || getRootView() == null) {
                            return;
                        }
                        List<AddressListSectionItem> items = new ArrayList<>();
                        for(int i =0; i < 3; i++) {
                            items.add(new AddressListSectionItem("load more item " + i, "设计师", "15555555", ""));
                        }
                        // Hands the three new items to the section that made the request, passing
                        // back unchanged the isLoadMoreBefore flag that came with it.
                        mAdapter.finishLoadMore(section, items, isLoadMoreBefore, false);
                    }
                }, 1000);
            }

            @Override
            public void onItemClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                // Holders of view type 0 get no toast; every other view type shows its adapter
                // position.
                if (holder.getItemViewType() != 0) {
                    Toast.makeText(getContext(), "click item " + position, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onItemLongClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                Toast.makeText(getContext(), "long click item " + position, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mSectionLayout.setAdapter(mAdapter, true);
        List<QMUISection<SectionHeader, AddressListSectionItem>> itemList = new ArrayList<>();
        // Three sections, "header 0" to "header 2", each get three contacts from createSection,
        // which gives nine contact rows before any load-more.
        for (int i =0 ; i < 3; i++) {
            QMUISection<SectionHeader, AddressListSectionItem> section = createSection("header " + i, true);
            itemList.add(section);
        }
        mAdapter.setData(itemList);
    }

    private QMUIStickySectionAdapter<SectionHeader, AddressListSectionItem, QMUIStickySectionAdapter.ViewHolder> createAdapter() {
        return new AddressListSectionAdapter();
    }

    /**
     * Builds one section whose header shows text and whose three children are sample contacts
     * named "czc 0" to "czc 2"; isHeaderInGroup is passed straight to QMUISection.
     */
    private QMUISection<SectionHeader, AddressListSectionItem> createSection(String text, boolean isHeaderInGroup) {
        SectionHeader header = new SectionHeader(text);
        List<AddressListSectionItem> children = new ArrayList<>();
        for(int i =0; i < 3; i++) {
            children.add(new AddressListSectionItem("czc " + i, "设计师", "15555555", ""));
        }
        QMUISection<SectionHeader, AddressListSectionItem> section = new QMUISection<>(header,children, isHeaderInGroup);
        section.setExistAfterDataToLoad(true);
        return section;
    }


}
