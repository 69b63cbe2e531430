/*
 * ButterKnife-style binding for BaseHomeFragment. The constructor finds the recyclerView view in
 * the source layout and assigns it to mRecyclerView, and unbind clears that field once.
 */
package com.pelbevan.crmcaller.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;

public class BaseHomeFragment_ViewBinding implements Unbinder {
	private BaseHomeFragment target;

	public BaseHomeFragment_ViewBinding(BaseHomeFragment target, View source) {
		this.target = target;

		// Throws if the view is missing or is not a RecyclerView, so the layout must contain this
		// id.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BaseHomeFragment target = this.target;
		// A second unbind throws, which is why callers null their Unbinder after calling it.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
