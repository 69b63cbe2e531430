/*
 * Shows not-connected numbers grouped by reason in a sticky, foldable section list. getData
 * fetches the reasons and rebuilds every section empty, recording each section's reason code and
 * loaded page count in mSectionArgs. When the adapter asks a section for more rows, loadNumbers
 * requests the next page for that reason and hands the rows back through finishLoadMore. initViews
 * creates mAdapter and must run before initListeners, which dereferences it. RxLife ties each
 * request to this fragment's lifecycle and delivers results on the main thread.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.hamepage.opensea;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.mylog.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.OpenSeaUncallInfo;
import com.pelbevan.crmcaller.entity.bean.OpenSeaUncallList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.MissedCallList;
import com.pelbevan.crmcaller.task.bean.TaskMissedCall;
import com.pelbevan.crmcaller.url.Api;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.adapter.opensea.OpenSeaTab3Adapter;
import com.pelbevan.crmcaller.windows.section.QMUISection;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionAdapter;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionLayout;
import com.pelbevan.crmcaller.windows.section.SectionHeader;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 公海 - 未接通: 按未接通原因分组, 展开分组时分页加载该原因下的号码
 */
public class OpenSeaTab3TitleFragment extends BaseFragment {
    public static final String TAG = "OpenSeaTab3TitleFragment - ";

    private QMUIStickySectionLayout mSectionLayout;
    private OpenSeaTab3Adapter mAdapter;
    /** 分组 -> {missed_status, 已加载页数} */
    private final Map<QMUISection<SectionHeader, OpenSeaTab3Item>, int[]> mSectionArgs = new HashMap<>();

    @Override
    protected void initViews() {
        mSectionLayout = getRootView().findViewById(R.id.section_layout);
        mSectionLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OpenSeaTab3Adapter();
        mSectionLayout.setAdapter(mAdapter, true);
        getData();
    }

    public void refreshData() {
        LogUtil.logi(TAG + "refreshData() 被调用");
        // mAdapter is null until initViews runs, so a refresh before the view exists is skipped.
        if (mAdapter != null) {
            getData();
        }
    }

    //获取公海未接通的原因分类
    private void getData() {
        RxHttpUtils.postJson(Api.sea_unconnected_type_list)
                .add("page", 1)
                .add("call_status", "1")
                .asParser(new JsonParser<BaseResponseBean<MissedCallList>>(new TypeToken<BaseResponseBean<MissedCallList>>() {
                })).as(RxLife.asOnMain(this)).subscribe(value -> {
            if (value.getCode() == 1) {
                // Clearing drops the old sections' entries, so a load for a section from before
                // the refresh finds no args and returns early.
                mSectionArgs.clear();
                List<QMUISection<SectionHeader, OpenSeaTab3Item>> sections = new ArrayList<>();
                List<TaskMissedCall> types = value.getData() == null ? null : value.getData().getList();
                if (types != null) {
                    for (TaskMissedCall type : types) {
                        QMUISection<SectionHeader, OpenSeaTab3Item> section = new QMUISection<>(
                                new SectionHeader(type.getMissed_name() + "（" + type.getNum() + "）"), new ArrayList<OpenSeaTab3Item>(), true);
                        section.setExistAfterDataToLoad(type.getNum() > 0);
                        // Each section starts at {reason code, 0 pages loaded}.
                        mSectionArgs.put(section, new int[]{type.getMissed_status(), 0});
                        sections.add(section);
                    }
                }
                mAdapter.setData(sections);
            } else {
                ToastUtils.toast(value.getMsg());
            }
        }, error -> {
            LogUtil.loge(TAG + "请求 " + Api.sea_unconnected_type_list + " 发生异常 error = " + error);
            ToastUtils.toast(R.string.api_error);
        });
    }

    //分页获取某个未接通原因下的号码
    private void loadNumbers(QMUISection<SectionHeader, OpenSeaTab3Item> section) {
        int[] args = mSectionArgs.get(section);
        if (args == null) {
            return;
        }
        // Requests the page after the last loaded one: args {4, 0} asks for page 1, and after
        // success args[1] becomes 1, so the next call asks for page 2.
        int page = args[1] + 1;
        RxHttpUtils.postJson(Api.sea_unconnected_list)
                .add("page", page)
                .add("missed_status", args[0])
                .asParser(new JsonParser<BaseResponseBean<OpenSeaUncallList>>(new TypeToken<BaseResponseBean<OpenSeaUncallList>>() {
                })).as(RxLife.asOnMain(this)).subscribe(value -> {
            List<OpenSeaTab3Item> items = new ArrayList<>();
            boolean hasMore = false;
            if (value.getCode() == 1 && value.getData() != null) {
                // The page counter advances only on a successful response; after a failure the
                // same page is requested next time.
                args[1] = page;
                // More rows are reported while this page is below last_page: with last_page 3,
                // pages 1 and 2 report more and page 3 does not.
                hasMore = page < value.getData().getLast_page();
                if (value.getData().getList() != null) {
                    for (OpenSeaUncallInfo info : value.getData().getList()) {
                        items.add(new OpenSeaTab3Item(info.getCustom_name(), Utils.getSex(info.getSex()),
                                Utils.getMobile(info.getMobile(), info.getShow_status()), info.getCompany_name(),
                                info.getCustom_grade_name()));
                    }
                }
            } else {
                ToastUtils.toast(value.getMsg());
            }
            // finishLoadMore is called on both branches, with an empty list on failure and hasMore
            // false unless a page succeeded.
            mAdapter.finishLoadMore(section, items, false, hasMore);
        }, error -> {
            LogUtil.loge(TAG + "请求 " + Api.sea_unconnected_list + " 发生异常 error = " + error);
            ToastUtils.toast(R.string.api_error);
            // A network error reports no rows and no more rows for this section.
            mAdapter.finishLoadMore(section, new ArrayList<>(), false, false);
        });
    }

    @Override
    protected void initListeners() {
        mAdapter.setCallback(new QMUIStickySectionAdapter.Callback<SectionHeader, OpenSeaTab3Item>() {
            @Override
            public void loadMore(QMUISection<SectionHeader, OpenSeaTab3Item> section, boolean loadMoreBefore) {
                // The loadMoreBefore flag is ignored; every request fetches the page after those
                // already loaded.
                loadNumbers(section);
            }

            @Override
            public void onItemClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                // 点击分组头: 展开/折叠
                if (holder.getItemViewType() == QMUIStickySectionAdapter.ITEM_TYPE_SECTION_HEADER) {
                    mAdapter.toggleFold(position, false);
                }
            }

            @Override
            public boolean onItemLongClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_sea_tab3;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }
}
