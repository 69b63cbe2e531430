/*
 * Shows, as a horizontal row of names, the parent chain of the first checked node in a list of
 * Node objects. The constructor and setDataEven both copy the incoming nodes into data, collect
 * the checked originals into titledata, reset count and call getTitleParentdata. That method
 * follows getParent links from the first checked node, drops duplicates and reverses the result
 * into titleParentdata. getItemCount and onBindViewHolder read only titleParentdata, one name per
 * item. setDataEven also reattaches this adapter to the dialog's static rv_view_2 on the UI
 * thread, so the Context must be an Activity.
 */
package com.pelbevan.crmcaller.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.windows.adapter.treelist.Node;

import java.util.ArrayList;
import java.util.List;

class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Field-by-field copies of the incoming nodes; each copy keeps the same parent and children
     * references as its source.
     */
    private List<Node> data;
    /**
     * Checked nodes from the incoming list itself, not the copies in data, in list order; only
     * index 0 starts the parent walk.
     */
    private List<Node> titledata;
    /**
     * Items the adapter shows, one per node on the walked parent chain.
     */
    private List<Node> titleParentdata;
    private Context mContext;


    public RecyclerViewAdapter2(Context context, List<Node> data) {
        super();
        this.data = new ArrayList<>();
        this.titledata = new ArrayList<>();
        this.titleParentdata = new ArrayList<>();
        mContext = context;
        this.data.clear();
        for (Node node : data) {
            Node node1 = new Node();
            node1.setName(node.getName());
            node1.setChecked(node.isChecked());
            node1.setChildren(node.getChildren());
            node1.setData(node.getData());
            node1.setIconExpand(node.getIconExpand());
            node1.setIconNoExpand(node.getIconNoExpand());
            node1.setId(node.getId());
            node1.setRole_id(node.getRole_id());
            node1.setLevel(node.getLevel());
            node1.setParent(node.getParent());
            node1.setPid(node.getPid());

            this.data.add(node1);
        }
        titledata.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                titledata.add(data.get(i));
            }

        }
        // count must be 0 so getTitleParentdata adds titledata's first node before following
        // parents.
        count = 0;
        titleParentdata.clear();
        // The walk appends to titleParentdata, so it is cleared first; the method then replaces
        // the field with a new reversed list.
        titleParentdata = getTitleParentdata();
    }
    /**
     * Index in titleParentdata of the node whose parent is read next; the value 0 also makes a
     * call add the starting node.
     */
    int count = 0;

    /**
     * Adds the first checked node, then, while the node at count has a parent, appends that
     * parent, advances count and calls itself again. Any exception in the walk is caught and
     * printed, keeping what was collected so far. With no checked node nothing is added, and the
     * cleared list comes back empty.
     */
    public List<Node> getTitleParentdata() {
        try {
            if (titledata != null && titledata.size() > 0) {
                if (count == 0) {
                    titleParentdata.add(titledata.get(count));
                }
                if (count >= 0) {
                    while (titleParentdata.get(count).getParent() != null) {
                        Node parent = titleParentdata.get(count).getParent();
                        titleParentdata.add(parent);
                        count++;
                        getTitleParentdata();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Removes later copies of a node equal to an earlier one, with j running down from the end
        // so a removal shifts only indices already checked; e.g. [A, B, A] becomes [A, B].
        for (int i = 0; i < titleParentdata.size() - 1; i++) {
            for (int j = titleParentdata.size() - 1; j > i; j--) {
                if (titleParentdata.get(j).equals(titleParentdata.get(i))) {
                    titleParentdata.remove(j);
                }
            }
        }
        // Builds a new list in reverse order, e.g. [A, B] becomes [B, A], and stores it in the
        // field; every call, recursive ones included, reverses on its way out.
        List<Node> list = new ArrayList<>();
        if (titleParentdata != null && titleParentdata.size() > 0) {
            for (int i = titleParentdata.size() - 1; i >= 0; i--) {
                list.add(titleParentdata.get(i));
            }
        }
        titleParentdata = list;
        return titleParentdata;
    }

    /**
     * Replaces the content from list in the same way the constructor does, logs each checked name,
     * then refreshes the row on the UI thread.
     */
    public void setDataEven(List<Node> list) {
        data.clear();
        for (Node node : list) {
            Node node1 = new Node();
            node1.setName(node.getName());
            node1.setChecked(node.isChecked());
            node1.setChildren(node.getChildren());
            node1.setData(node.getData());
            node1.setIconExpand(node.getIconExpand());
            node1.setIconNoExpand(node.getIconNoExpand());
            node1.setId(node.getId());
            node1.setRole_id(node.getRole_id());
            node1.setLevel(node.getLevel());
            node1.setParent(node.getParent());
            node1.setPid(node.getPid());

            data.add(node1);
        }
        titledata.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                Node node = list.get(i);
                titledata.add(node);
            }
        }
        for (int i = 0; i < titledata.size(); i++) {
            titledata.get(i).getName();
            LogUtil.loge("~~~",titledata.get(i).getName());
        }
        count = 0;
        titleParentdata.clear();
        titleParentdata = getTitleParentdata();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // RecyclerView must be changed on the UI thread, so the layout manager, adapter
                // and refresh are posted there.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                //给RecyclerView设置LayoutManager布局管理器，用于指定RecyclerView各个子项的排列方式。
                DepartmentShowBottomDialog.rv_view_2.setLayoutManager(layoutManager);
                //给RecyclerView设置Adapter，用于适配列表中的数据项。
                DepartmentShowBottomDialog.rv_view_2.setAdapter(RecyclerViewAdapter2.this);
                notifyDataSetChanged();
            }
        });


    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each item inflates layout item2 with no parent view; its tv_title shows one node name.
        RecyclerView.ViewHolder holder = new ViewHolder(View.inflate(mContext, R.layout.item2, null));
        return holder;
    }

    /**
     * position indexes titleParentdata directly; the cast holds because onCreateViewHolder builds
     * only this ViewHolder type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tvName.setText(titleParentdata.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // 0 when no node is checked, so the row is then empty.
        return titleParentdata.size();
    }


    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Only delegates to the base adapter.
        super.registerAdapterDataObserver(observer);
    }


    /**
     * Finds tv_title once at creation, so binding does not repeat the lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Plain holder for name, id, pid, level, checked flag and children; children starts as an
     * empty list, not null.
     */
    static class item2 {
        private String name;
        private String id;
        private String pid;
        private int level;
        private boolean isChecked;
        private List<Node> children = new ArrayList<>();

        public item2() {

        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public List<Node> getChildren() {
            return children;
        }

        public void setChildren(List<Node> children) {
            this.children = children;
        }

    }

    /**
     * Wraps a list of nodes in one object; the list is stored by reference.
     */
    static class MessageEven {
        List<Node> list;

        public MessageEven(List<Node> list) {
            this.list = list;
        }

        public List<Node> getList() {
            return list;
        }

        public void setList(List<Node> list) {
            this.list = list;
        }
    }
}
