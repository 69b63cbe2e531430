/*
 * Shows a vertical list of SortSelectedBean options in a popup and reports the tapped option
 * through OnSelectionListener, then closes. initView builds the RecyclerView with a divider and an
 * outside-tap dismiss. initListener, which needs the adapter created there, records the tapped
 * index so hasValue can tell whether a non-first option is active.
 */
package com.pelbevan.crmcaller.base.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.decorator.DividerItemDecoration;
import com.pelbevan.crmcaller.entity.bean.SortSelectedBean;
import com.pelbevan.crmcaller.windows.adapter.PopupSortAdapter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.List;

public class SortPopupWindow extends BasePopupWindow<SortSelectedBean>{
    private PopupSortAdapter mAdapter;
    private OnSelectionListener mListener;
    /**
     * Index of the last tapped option. It starts at 0, so the first item counts as the default
     * choice.
     */
    private int mSelectionPos = 0;

    public SortPopupWindow(Context context, List<SortSelectedBean> values) {
        super(context, values);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_single_select, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        // The adapter shows the list passed to the constructor, and clicks index into the same
        // list.
        mAdapter = new PopupSortAdapter(getDatas());

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // 分割线宽度为1 dp
        DividerItemDecoration itemDividerDecoration = new DividerItemDecoration(mActivity, RecyclerView.VERTICAL, DensityUtils.dp2px(1f), ResUtils.getColor(R.color.color_dddddd));
        // 设置左右偏移量 14
        itemDividerDecoration.setLeftRightMargin(14, 14);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(itemDividerDecoration);
        recyclerView.setAdapter(mAdapter);

        View v_outside_view = view.findViewById(R.id.v_outside);
        v_outside_view.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        return view;
    }

    public boolean hasValue() {
        // True only after an option other than the first one has been picked.
        return mSelectionPos != 0;
    }

    @Override
    public void initListener() {
        // The index is stored before notifying, and the popup closes even when no listener is set.
        mAdapter.setOnItemClickListener(position -> {
            mSelectionPos = position;
            SortSelectedBean bean = getDatas().get(position);
            if (null != mListener) {
                mListener.onSelection(bean);
            }
            dismiss();
        });
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        mListener = listener;
    }

    public interface OnSelectionListener {
        void onSelection(SortSelectedBean bean);
    }
}
