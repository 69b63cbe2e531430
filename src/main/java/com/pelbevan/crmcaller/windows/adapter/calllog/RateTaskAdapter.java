/*
 * Shows a list of RateTaskBean rows in which at most one row is expanded. Tapping a row's header
 * toggles its ExpandableLayout and arrow. Tapping another row also collapses the one that was
 * open. The index of the open row is the only state kept between binds.
 */
package com.pelbevan.crmcaller.windows.adapter.calllog;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.expandablelayout.ExpandableLayout;
import com.pelbevan.crmcaller.entity.bean.RateTaskBean;
import com.pelbevan.crmcaller.windows.adapter.base.BaseRecyclerAdapter;
import com.pelbevan.crmcaller.windows.adapter.base.RecyclerViewHolder;

import java.util.List;

public class RateTaskAdapter extends BaseRecyclerAdapter<RateTaskBean> {
    /**
     * Means no row is open, since no adapter position is negative.
     */
    private static final int UNSELECTED = -1;

    public RateTaskAdapter(List<RateTaskBean> dataSource) {
        super(dataSource);
    }

    private int selectedItem = UNSELECTED;

    @Override
    public void bindData(RecyclerViewHolder holder, int position, RateTaskBean item) {
        ExpandableLayout expandableLayout = holder.getExpandableLayout(R.id.expand_layout);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_task);
        ImageView imageView = holder.getImageView(R.id.iv_arrow);

        boolean selected = position == selectedItem;
        // Applying the state on every bind keeps a recycled view from showing another row's
        // expansion.
        expandableLayout.setExpanded(selected, false);
        imageView.setImageResource(selected ? R.drawable.icon_up_arrow : R.drawable.icon_down_arrow);

        linearLayout.setOnClickListener(v -> {
            // Example: with row 0 open, tapping row 2 collapses row 0, expands row 2 and sets
            // selectedItem to 2. Tapping row 2 again resets it to -1.
            if (position == selectedItem) {
                selectedItem = UNSELECTED;
                expandableLayout.collapse();
                imageView.setImageResource(R.drawable.icon_down_arrow);
            } else {
                // 收起之前展开的那一行
                if (selectedItem != UNSELECTED) {
                    // The rebind runs on a later layout pass, after selectedItem is set below, so
                    // the old row binds as collapsed.
                    notifyItemChanged(selectedItem);
                }
                imageView.setImageResource(R.drawable.icon_up_arrow);
                expandableLayout.expand();
                selectedItem = position;
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_expand_task;
    }
}
