// Stand-in for XUI's BaseTagAdapter (com.xuexiang.xui): the tag list and selected positions behind a FlowTagLayout.
// A subclass gives the tag layout, finds its holder view and fills it.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseTagAdapter<T, H> extends BaseAdapter {
    protected final Context mContext;
    private final List<T> mData = new ArrayList<>();
    final List<Integer> mSelected = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract H newViewHolder(View convertView);

    protected abstract void convert(H holder, T item, int position);

    public void addTags(T[] tags) {
        mData.addAll(Arrays.asList(tags));
        notifyDataSetChanged();
    }

    /** Selects one tag, or none for -1. */
    public void setSelectedPosition(int position) {
        mSelected.clear();
        if (position >= 0) {
            mSelected.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            convertView.setTag(newViewHolder(convertView));
        }
        convert((H) convertView.getTag(), mData.get(position), position);
        return convertView;
    }
}
