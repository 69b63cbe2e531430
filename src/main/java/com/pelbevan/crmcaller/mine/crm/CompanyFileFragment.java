/*
 * Lists company files from a POST to home/user/get_company_file, with pull-to-refresh, a load-more
 * page counter and a search box that filters in memory. getData fills mDatas and the adapter. Each
 * search path (search click, refresh or load-more with text, typing) filters mDatas by name
 * substring and pushes the matches to the adapter without a request. Clearing the box makes a new
 * request. Tapping a row opens CompanyFileDetailFragment. initListeners depends on mAdapter, which
 * initWidget creates, so initWidget must run first.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.SearchItem;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.crm.entity.CompanyFileBean;
import com.pelbevan.crmcaller.mine.crm.entity.CompanyFiles;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.company.CompanyFileAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 公司文件
 */
@Page(name = "公司文件", anim = CoreAnim.slide)
public class CompanyFileFragment extends BaseSubFragment {
	public static final String TAG = "CompanyFileFragment - ";

	@BindView(R.id.tb_titlebar)
	TitleBar titleBar;
	@BindView(R.id.search_file)
	SearchItem searchFile;
	@BindView(R.id.multiple_status_view)
	MultipleStatusView mMultipleStatusView;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.srl_common)
	SmartRefreshLayout sm_refresh;
	private CompanyFileAdapter mAdapter;

	/**
	 * Load-more stops at this page count; starting from 1, three pulls take page to 4 and the
	 * fourth reports no more data.
	 */
	private int totalPage = 4;
	private int page = 1;
	/**
	 * Copy of the loaded list that every search filter reads, so clearing it empties search
	 * results until the next response fills it.
	 */
	private List<CompanyFileBean> mDatas = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_file;
	}

	@Override
	protected TitleBar initTitle() {
		return null;
	}

	/**
	 * The page argument is not sent, and keywords is always empty; mDatas is cleared before the
	 * call, so a search made before the response arrives finds nothing.
	 */
	private void getData(int page, boolean isRefresh) {
		mDatas.clear();
		RxHttpUtils.postJson("home/user/get_company_file")
				.add("keywords", "")
				.asParser(new JsonParser<BaseResponseBean<CompanyFiles>>(new TypeToken<BaseResponseBean<CompanyFiles>>() {
				}))
				.as(RxLife.asOnMain(this))
				.subscribe(data -> {
					// A code other than 1 shows the server message and leaves the adapter rows
					// unchanged.
					if (data.getCode() == 1) {
						List<CompanyFileBean> list = data.getData().getList();
						if (isRefresh) {
							// On refresh, an empty list shows the no-data layout but keeps the
							// adapter's old rows, while a non-empty list replaces both mDatas and
							// the adapter data and shows the content.
							if (list.isEmpty()) {
								Optional.ofNullable(mMultipleStatusView).ifPresent(view -> view.showEmpty(R.layout.common_no_data_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
							} else {
								mDatas.clear();
								mDatas.addAll(list);
								mAdapter.refresh(list);
								Optional.ofNullable(mMultipleStatusView).ifPresent(MultipleStatusView::showContent);
							}
						} else {
							// A non-refresh result is appended to both mDatas and the adapter.
							mDatas.addAll(list);
							mAdapter.loadMore(list);
						}
					} else {
						ToastUtils.toast(data.getMsg());
					}
				}, error -> {
					LogUtil.loge(TAG + "请求 home/user/get_company_file 发生异常 error = " + error);
					// A failed load-more sets page back to one before the requested page, so the
					// next pull asks for it again; a failed refresh leaves page as it is.
					if (!isRefresh) {
						this.page = page - 1;
					}
					ToastUtils.toast(R.string.api_error);
				});
	}


	@Override
	protected void initWidget() {
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftImageDrawable(null);
		titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
		titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
		titleBar.setTitle("公司文件");
		titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
		layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
		titleBar.setLayoutParams(layoutParams);
		titleBar.setLeftClickListener(view -> {
			popToBack();
		});

		sm_refresh.setRefreshHeader(new ClassicsHeader(recyclerView.getContext()));
		sm_refresh.setEnableLoadMore(true);
		sm_refresh.setEnableRefresh(true);
		sm_refresh.setEnableOverScrollBounce(true);
		sm_refresh.setEnableOverScrollDrag(true);
		sm_refresh.setEnableLoadMoreWhenContentNotFull(false);
		// finishRefresh runs at once, so the header closes before any data arrives. Page goes back
		// to 1 in both branches, but only an empty search box triggers a reload; with text the
		// refresh just filters mDatas again.
		sm_refresh.setOnRefreshListener(refreshLayout -> {
			refreshLayout.finishRefresh();
			page = 1;
			String s = searchFile.getEditText();
			// equals is called on the returned text, so getEditText must not return null here.
			if (s.equals("")) {
				getData(page, true);
			} else {
				List<CompanyFileBean> companyList = new ArrayList<>();
				Stream.ofNullable(mDatas).forEach(bean -> {
					if (bean.getName().contains(s)) {
						companyList.add(bean);
					}
				});
				mAdapter.refresh(companyList);
			}
		});

		// 列表
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		mAdapter = new CompanyFileAdapter();
		recyclerView.setAdapter(mAdapter);

		// First load, made after the adapter is attached so the response has somewhere to go.
		getData(1, true);
	}

	@Override
	protected void initListeners() {
		// Empty input shows a prompt toast instead of filtering.
		searchFile.setOnSearchClick(view -> {
			String editText = searchFile.getEditText();
			if (TextUtils.isEmpty(editText)) {
				ToastUtils.toast("请输入");
			} else {
				List<CompanyFileBean> companyList = new ArrayList<>();
				Stream.ofNullable(mDatas).forEach(bean -> {
					if (bean.getName().contains(editText)) {
						companyList.add(bean);
					}
				});
				mAdapter.refresh(companyList);
			}
		});
		// Only advances the page counter and closes the footer, with no request; when there is
		// search text, mDatas is filtered into the adapter again.
		sm_refresh.setOnLoadMoreListener(refreshLayout -> {
			String s = searchFile.getEditText();
			if (page >= totalPage) {
				refreshLayout.finishLoadMoreWithNoMoreData();
			} else {
				page++;
				refreshLayout.finishLoadMore();
			}
			if (!TextUtils.isEmpty(s)) {
				List<CompanyFileBean> companyList = new ArrayList<>();
				Stream.ofNullable(mDatas).forEach(bean -> {
					if (bean.getName().contains(s)) {
						companyList.add(bean);
					}
				});
				mAdapter.refresh(companyList);
			}
		});
		mAdapter.setOnClickListener(bean -> {
			// The detail page receives the file's content under the key k_company_file_detail.
			openNewPageSlideDisableHtmlEscaping(CompanyFileDetailFragment.class, "k_company_file_detail", bean.getContent());
		});


		searchFile.et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit filters mDatas by a case-sensitive substring match on name; emptying
				// the box reloads from the server as a refresh, which replaces the adapter rows.
				if (s.toString().length() > 0) {
					List<CompanyFileBean> companyList = new ArrayList<>();
					Stream.ofNullable(mDatas).forEach(bean -> {
						if (bean.getName().contains(s.toString())) {
							companyList.add(bean);
						}
					});
					mAdapter.refresh(companyList);
				} else {
					getData(page, true);
				}
			}
		});
	}


}
