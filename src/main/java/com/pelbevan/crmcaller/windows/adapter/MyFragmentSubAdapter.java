/*
 * Binds module entries, each an icon resource and a name, into item_my_frg_sub rows, and passes a
 * tap on a row to an optional listener together with that row's item.
 */
package com.pelbevan.crmcaller.windows.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.MyFragmentItem;

import java.util.List;

/**
 * "我的" 页面中一组功能入口 (图标 + 名称)
 */
public class MyFragmentSubAdapter extends BaseQuickAdapter<MyFragmentItem.ModuleItem, BaseViewHolder> {

    /**
     * May stay null, in which case taps on rows are ignored.
     */
    private OnItemClickListener mListener;

    public MyFragmentSubAdapter(List<MyFragmentItem.ModuleItem> data) {
        super(R.layout.item_my_frg_sub, data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFragmentItem.ModuleItem item) {
        helper.setImageResource(R.id.iv_icon, item.getResId());
        helper.setText(R.id.tv_name, item.getName());
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still takes effect. The lambda captures the item bound at that moment.
        helper.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, item);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, MyFragmentItem.ModuleItem item);
    }
}
