/*
 * Pop-up window listing CompanyResourceBean items as a vertical RecyclerView with 1 dp grey
 * dividers. Tapping an item passes its position to the listener given in setOnItemClickListener
 * and then closes the window, and tapping the v_outside view also closes it. initListener uses the
 * adapter that initView creates, so initView must be called first.
 */
package com.pelbevan.crmcaller.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.decorator.DividerItemDecoration;
import com.pelbevan.crmcaller.base.widget.popupwindow.BasePopupWindow;
import com.pelbevan.crmcaller.task.bean.CompanyResourceBean;
import com.pelbevan.crmcaller.windows.adapter.task.CompanyTaskSortAdapter;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;

import java.util.List;

public class TaskPopupWindow extends BasePopupWindow<CompanyResourceBean> {

    private CompanyTaskSortAdapter mAdapter;
    /**
     * Must be set before an item can be tapped, because the tap handler in initListener calls it
     * directly.
     */
    private CompanyTaskSortAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(CompanyTaskSortAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TaskPopupWindow(Context context, List<CompanyResourceBean> datas) {
        super(context, datas);
    }

    @Override
    public View initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_task_single_select, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        mAdapter = new CompanyTaskSortAdapter(getDatas());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, RecyclerView.VERTICAL,
                DensityUtils.dp2px(1), ResUtils.getColor(R.color.color_dddddd));
        dividerItemDecoration.setLeftRightMargin(14, 14);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(mAdapter);

        // v_outside is a view inside the inflated layout; the isShowing check means a tap there
        // only dismisses a window that is currently showing.
        view.findViewById(R.id.v_outside).setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(position -> {
            // The listener receives the position before the window is dismissed.
            onItemClickListener.onItemClick(position);
            dismiss();
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
