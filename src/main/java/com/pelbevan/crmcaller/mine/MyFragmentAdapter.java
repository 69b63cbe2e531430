/*
 * Binds each MyFragmentItem into an item_my_frg row: a header showing the item's left and right
 * text, then a nested four-column grid of its modules run by a MyFragmentSubAdapter. A click on a
 * module is passed to the listener set through setPageListener, as the module's name and develop
 * flag. With no listener set, the click is dropped.
 */
package com.pelbevan.crmcaller.mine;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.MyFragmentHeaderLayout;
import com.pelbevan.crmcaller.entity.bean.MyFragmentItem;
import com.pelbevan.crmcaller.windows.adapter.MyFragmentSubAdapter;

import java.util.List;

public class MyFragmentAdapter extends BaseQuickAdapter<MyFragmentItem, BaseViewHolder> {

	/**
	 * Read when a click happens, not when the row is bound, so a listener set after rows are bound
	 * still receives their clicks.
	 */
	private OnPageListener mListener;

	private int user_type;

	public MyFragmentAdapter(List<MyFragmentItem> data,int user_type) {
		super(R.layout.item_my_frg, data);
		this.user_type = user_type;
	}

	public void setPageListener(OnPageListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void convert(BaseViewHolder helper, MyFragmentItem item) {
		((MyFragmentHeaderLayout)helper.getView(R.id.header_recycler)).setContent(item.getLeft(), item.getRight());

		initImageRecyclerView((RecyclerView) helper.getView(R.id.recyclerView), item.getModuleList(),helper.getLayoutPosition());
	}

	/**
	 * A new sub-adapter and layout manager are built on every bind, so a recycled row never keeps
	 * the previous item's modules or grid.
	 */
	private void initImageRecyclerView(RecyclerView recyclerView, List<MyFragmentItem.ModuleItem> moduleItems,int pos) {
		MyFragmentSubAdapter adapter = new MyFragmentSubAdapter(moduleItems);
		adapter.openLoadAnimation(1);
		GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 4) {
			/**
			 * Disable vertical scrolling
			 */
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		if (user_type == 3 && pos == 0) {
			layoutManager.setSpanCount(4);
		}
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener((itemView, item) -> {
			if (null != mListener) {
				mListener.onPage(item.getName(), item.isDevelop());
			}
		});
	}




	public interface OnPageListener {
		void onPage(String name, boolean isDevelop);
	}


}
