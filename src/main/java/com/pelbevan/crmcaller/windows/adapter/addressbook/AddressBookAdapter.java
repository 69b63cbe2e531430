/*
 * Backs a selectable contact list grouped by first letter. getView binds each CustomBean row,
 * shows a letter header only on the first row of its letter group, and toggles the bean's selected
 * flag when the row is tapped. The selection lives on the beans themselves. mSelectedList is a
 * snapshot rebuilt after each tap and by selectFull, and the optional OnChangeListner is told
 * after either change so it can read getSelectedList. The list is held by reference and must
 * already keep rows sharing a first letter together.
 */
package com.pelbevan.crmcaller.windows.adapter.addressbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.utils.Utils;
import com.xuexiang.xutil.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomBean> list;
    /**
     * Holds the selected beans in list order. It is rebuilt from the beans' flags rather than
     * edited item by item, so it cannot collect duplicates.
     */
    private List<CustomBean> mSelectedList = new ArrayList<CustomBean>();
    private OnChangeListner mListener;

    //构造方法
    public AddressBookAdapter(Context context, List<CustomBean> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomBean bean = list.get(position);
        ViewHolder holder;
        // Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag, while
        // a reused row takes the cached views, so the code below must set every view again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_addressbook, null);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.catalog = convertView.findViewById(R.id.catalog);
            holder.header = convertView.findViewById(R.id.iv_header);
            holder.info = convertView.findViewById(R.id.tv_info);
            holder.ticks = convertView.findViewById(R.id.iv_ticks);
            holder.root = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取该首字母分类第一次出现的位置
        int section = getPositionForSection(bean.getFirstLetter());
        // With first letters A, A, B the lookup returns 0, 0, 2, so only positions 0 and 2 show a
        // header. A letter matching no row gives -1, which never equals a position.
        if (position == section) { //如果当前的位置等于该分类首字母的位置，则显示分类
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(bean.getFirstLetter().toUpperCase());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        // A row without a custom name falls back to the phone number as formatted by
        // Utils.getMobile for the bean's show status.
        if (!TextUtils.isEmpty(bean.getCustom_name())) {
            holder.name.setText(bean.getCustom_name());
        } else {
            String name = Utils.getMobile(bean.getMobile(), bean.getShow_status());
            holder.name.setText(name);
        }

        // Joins the non-empty parts among mobile, status name and grade name, with "  |  " only
        // between parts. Mobile "m" and grade "g" with no status give "m  |  g".
        StringBuilder info = new StringBuilder();
        if (!StringUtils.isEmpty(bean.getMobile())) {
            info.append(Utils.getMobile(bean.getMobile(), bean.getShow_status()));
        }
        if (!StringUtils.isEmpty(bean.getCustom_status_name())) {
            if (info.length() > 0) {
                info.append("  |  ");
            }
            info.append(bean.getCustom_status_name());
        }
        if (!StringUtils.isEmpty(bean.getCustom_grade_name())) {
            if (info.length() > 0) {
                info.append("  |  ");
            }
            info.append(bean.getCustom_grade_name());
        }

        holder.info.setText(info.toString());

        // Number types 0 to 4 each pick a header drawable; any other value sets no image here.
        if (bean.getNumber_type() == 0) {
            holder.header.setImageResource(R.drawable.own_customer);
        } else if (bean.getNumber_type() == 1) {
            holder.header.setImageResource(R.drawable.company_task);
        } else if (bean.getNumber_type() == 2) {
            holder.header.setImageResource(R.drawable.rate_task);
        } else if (bean.getNumber_type() == 3) {
            holder.header.setImageResource(R.drawable.company_book);
        } else if (bean.getNumber_type() == 4) {
            holder.header.setImageResource(R.drawable.open_sea);
        }

        if (bean.getIsSelected()) {
            holder.ticks.setImageResource(R.drawable.ic_ticks_a);
        } else {
            holder.ticks.setImageResource(R.drawable.ic_ticks_a_un);
        }

        // The flag is toggled first and the list redrawn so the tick follows it. The snapshot is
        // rebuilt before the listener runs, so the listener sees the new selection.
        holder.root.setOnClickListener(view -> {
            bean.setIsSelected(!bean.getIsSelected());
            notifyDataSetChanged();
            updateSelectedSet();
            if (mListener != null)
                mListener.onChange();
        });
        return convertView;
    }

    static final class ViewHolder {
        AppCompatTextView info;
        AppCompatTextView name;
        AppCompatImageView ticks;
        AppCompatImageView header;
        AppCompatTextView catalog;
        LinearLayout root;
    }

    /**
     * Scans the whole list in order, so the cost of each tap grows with the list size.
     */
    private void updateSelectedSet() {
        mSelectedList.clear();
        for (int i = 0, L = list.size(); i < L; i++) {
            CustomBean bean = list.get(i);
            if (bean.getIsSelected()) mSelectedList.add(bean);
        }
    }

    public void selectFull() {
        // Equal sizes are taken to mean everything is already selected, so no flags change and the
        // listener is not called.
        if (mSelectedList.size() == list.size()) {
            return;
        }
        mSelectedList.clear();
        for (int i = 0, L = list.size(); i < L; i++) {
            CustomBean bean = list.get(i);
            bean.setIsSelected(true);
            if (bean.getIsSelected()) mSelectedList.add(bean);
        }
        if (mListener != null) {
            mListener.onChange();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so its contents follow later rebuilds.
     */
    public List<CustomBean> getSelectedList() {
        return mSelectedList;
    }

    //返回首字母与给定字母相同（忽略大小写）的第一项的位置，没有则返回-1
    public int getPositionForSection(String fl) {
        for (int i = 0; i < getCount(); i++) {
            String cl = list.get(i).getFirstLetter();
            if (fl.equalsIgnoreCase(cl)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnChangeListner {
        void onChange();
    }

    public void setOnChangerListener(OnChangeListner listener) {
        this.mListener = listener;
    }
}
