/*
 * Builds a dialog anchored to the bottom of the screen that shows one node list two ways: a
 * vertical tree list and a horizontal strip. Nodes whose name equals the passed string start out
 * checked. While the dialog is showing, the instance is registered on the default EventBus, and
 * sticky events replace the strip's data. Registration is dropped on back, on submit or on
 * dismissal. Submit hands the tree adapter's selected nodes to the caller's listener, so
 * BottomDialog must run before the dialog is shown.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.adapter.treelist.Node;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepartmentShowBottomDialog {
    private String dataStr;
    private RecyclerViewAdapter mAdapter;
    /**
     * Starts empty, so an instance made with the no-argument constructor shows two empty lists.
     */
    private List<Node> dataList = new ArrayList<>();
    private View view;
    public Dialog dialog;
    private PriorityListener listener;
    /**
     * Static, so it holds the strip view of whichever instance most recently ran BottomDialog.
     */
    public static RecyclerView rv_view_2;
    /**
     * Static and shared: setDataEven on any instance updates the adapter created by the latest
     * BottomDialog call.
     */
    private static RecyclerViewAdapter2 mAdapter2;


    public DepartmentShowBottomDialog(List<Node> dataList) {
        this.dataList = dataList;
    }

    public DepartmentShowBottomDialog() {
    }

    /**
     * Because the subscription is sticky, registering in onShow delivers the last posted
     * MessageEven at once, on the main thread. A null or empty list only shows a toast and leaves
     * the strip as it was.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void setDataEven(RecyclerViewAdapter2.MessageEven even) {
        if (even.getList() == null || even.getList().size() <= 0) {
            ToastUtils.toast("APP数据异常");
        } else {
            mAdapter2.setDataEven(even.getList());
        }


    }

    /**
     * changStr must not be null, and each node's name must be non-null because equals is called on
     * it. Every node with a matching name is checked, duplicates included; if none matches,
     * nothing is pre-checked.
     */
    public void BottomDialog(Context mContext, String changStr, PriorityListener listener) {
        this.listener = listener;
        dialog = new Dialog(mContext, R.style.DialogTheme);
        view = View.inflate(mContext, R.layout.dialog, null);
        RecyclerView rv_department = (RecyclerView) view.findViewById(R.id.rv_department);
        rv_view_2 = (RecyclerView) view.findViewById(R.id.rv_view_2);
        rv_view_2.setHasFixedSize(true);
        rv_department.setLayoutManager(new LinearLayoutManager(mContext));
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getName().equals(changStr.toString())) {
                dataList.get(i).setChecked(true);
            }
        }
        // Both adapters get the same list instance, so the checked flags set above are seen by
        // both.
        mAdapter2 = new RecyclerViewAdapter2(mContext, dataList);

        LinearLayoutManager l = new LinearLayoutManager(mContext);
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_view_2.setLayoutManager(l);

        rv_view_2.setAdapter(mAdapter2);
        mAdapter = new RecyclerViewAdapter(rv_department, mContext, dataList, 0, R.drawable.bt_arrow_down_gray,
                R.drawable.bt_arrow_up_gray);
        rv_department.setAdapter(mAdapter);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // The dialog takes 60% of the screen height, for example 1200 px on a 2000 px display, and
        // the full width.
        double height = 0.6 * windowHeight;
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        dialog.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener below; its isRegistered check keeps
                // the second unregister from running, whichever of the two happens first.
                dialog.dismiss();
                EventBus.getDefault().unregister(DepartmentShowBottomDialog.this);
            }
        });
        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection comes from the tree adapter only; the strip's state is not read.
                List<Node> selectedNode = mAdapter.getSelectedNode();
                listener.refreshPriorityUI(selectedNode);
                dialog.dismiss();
                EventBus.getDefault().unregister(DepartmentShowBottomDialog.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (EventBus.getDefault().isRegistered(DepartmentShowBottomDialog.this)) {
                    EventBus.getDefault().unregister(DepartmentShowBottomDialog.this);
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // EventBus throws if the same subscriber registers twice, so the check guards
                // against a repeated show.
                if (!EventBus.getDefault().isRegistered(DepartmentShowBottomDialog.this)) {
                    EventBus.getDefault().register(DepartmentShowBottomDialog.this);//注册
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Called once per submit with the tree adapter's selected nodes, before the dialog is
     * dismissed.
     */
    public interface PriorityListener {
        void refreshPriorityUI(List<Node> selectedNodes);

    }
}
