/*
 * Shows a flat, pre-ordered list of department nodes as a collapsible tree where only one node can
 * be selected. The constructor rebuilds every node's parent and child links from the level
 * numbers, sets each node's expansion from defaultExpandLevel and expands the ancestors of checked
 * nodes. mVisibleNodes then holds only the nodes whose ancestors are all expanded, and the
 * RecyclerView binds that list. Clicking a row toggles its expansion and rebuilds the list.
 * Ticking a box clears every other check and posts the whole node list as a
 * RecyclerViewAdapter2.MessageEven.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.adapter.treelist.Node;
import com.xuexiang.xui.utils.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门树: 可展开 / 收起, 单选一个部门; 选中后通知 {@link RecyclerViewAdapter2} 刷新部门路径
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Node> mAllNodes;
    private final List<Node> mVisibleNodes = new ArrayList<>();
    /**
     * The smallest level in the data becomes indent zero. It stays at MAX_VALUE only when the list
     * is empty, and then nothing reads it.
     */
    private int mMinLevel = Integer.MAX_VALUE;

    public RecyclerViewAdapter(RecyclerView recyclerView, Context context, List<Node> datas,
                               int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        mContext = context;
        mAllNodes = datas;
        for (Node node : datas) {
            mMinLevel = Math.min(mMinLevel, node.getLevel());
        }
        // 数据按先序排列 (节点后紧跟其子节点): 节点的父节点是它前面最近的一个层级更小的节点
        for (int i = 0; i < datas.size(); i++) {
            Node node = datas.get(i);
            // Existing links are cleared so that the links derived below are the only ones
            // present.
            node.setChildren(new ArrayList<>());
            node.setParent(null);
            node.setIconExpand(iconExpand);
            node.setIconNoExpand(iconNoExpand);
            // For example, with defaultExpandLevel 1 only the top-level nodes start expanded, so
            // their children show but grandchildren stay hidden.
            node.setExpand(node.getLevel() - mMinLevel < defaultExpandLevel);
            // For example, with levels [0, 1, 2, 1] the last node scans back past the level-2 and
            // level-1 nodes and takes the level-0 node as its parent.
            for (int j = i - 1; j >= 0; j--) {
                Node prev = datas.get(j);
                if (prev.getLevel() < node.getLevel()) {
                    node.setParent(prev);
                    prev.getChildren().add(node);
                    break;
                }
            }
        }
        // 展开已选中节点的上级, 让当前选择可见
        for (Node node : datas) {
            if (node.isChecked()) {
                for (Node p = node.getParent(); p != null; p = p.getParent()) {
                    p.setExpand(true);
                }
            }
        }
        filterVisibleNodes();
    }

    /**
     * 已勾选的节点
     */
    public List<Node> getSelectedNode() {
        List<Node> selected = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                selected.add(node);
            }
        }
        return selected;
    }

    private void filterVisibleNodes() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            boolean visible = true;
            // A node is visible only when every ancestor is expanded; a node with no parent is
            // always visible.
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                if (!p.isExpand()) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                mVisibleNodes.add(node);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tree_node, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Node node = mVisibleNodes.get(position);
        // Each level below the minimum adds 20dp of left padding.
        holder.itemView.setPadding(DensityUtils.dp2px(20 * (node.getLevel() - mMinLevel)), 0, 0, 0);
        holder.tvName.setText(node.getName());
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the icon's space in a leaf row.
            holder.ivIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageResource(node.isExpand() ? node.getIconExpand() : node.getIconNoExpand());
        }
        // The old listener is removed first, so setting the box for this node does not call
        // setChecked on a node this recycled holder showed earlier.
        holder.cbCheck.setOnCheckedChangeListener(null);
        holder.cbCheck.setChecked(node.isChecked());
        holder.cbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> setChecked(node, isChecked));
        holder.itemView.setOnClickListener(v -> {
            if (!node.isLeaf()) {
                node.setExpand(!node.isExpand());
                filterVisibleNodes();
                notifyDataSetChanged();
            }
        });
    }

    private void setChecked(Node node, boolean checked) {
        // Every node is unchecked first, so at most one stays checked, and unticking a box leaves
        // none selected.
        for (Node n : mAllNodes) {
            n.setChecked(false);
        }
        node.setChecked(checked);
        notifyDataSetChanged();
        // The whole node list is posted, not just the selected node, so the receiver finds the
        // selection itself.
        EventBus.getDefault().post(new RecyclerViewAdapter2.MessageEven(mAllNodes));
    }

    @Override
    public int getItemCount() {
        return mVisibleNodes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        CheckBox cbCheck;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            cbCheck = itemView.findViewById(R.id.cb_check);
        }
    }
}
