/*
 * Renders the employees inside a PersonnelListBean as ListView rows of item_employ_manage_list,
 * grouped under letter headers. getView inflates a row or reuses one through its ViewHolder tag.
 * It then shows the catalog header only on the row where getPositionForSection finds the first
 * occurrence of that row's first letter. Each row shows name, mobile, an initial, the customer
 * number and an optional role. Edit-icon and whole-row clicks go through ClickUtils'
 * fast-double-click check to two optional listeners that receive the row's ListBean.
 */
package com.pelbevan.crmcaller.windows.adapter.employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.xuexiang.xutil.common.ClickUtils;

public class EmployeesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Every list access reads list.getList() on each call, so the bean's current list is what is
     * shown.
     */
    private PersonnelListBean list;
    private OnClickEventListener mListener;
    /**
     * Either listener may stay null, and the matching clicks are then ignored.
     */
    private OnItemClickListener mItemListener;

    public EmployeesAdapter(Context mContext, PersonnelListBean list){
        this.mContext = mContext;
        this.list = list;
    }


    /**
     * 点击事件
     */
    public interface OnClickEventListener {
        void onClick(PersonnelListBean.ListBean item);
    }
    public void setOnClickEventListener(OnClickEventListener listener) {
        this.mListener = listener;
    }

    /**
     * Item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(PersonnelListBean.ListBean item);
    }
    public void setOnItemClickEventListener(OnItemClickListener listener) {
        this.mItemListener = listener;
    }

    @Override
    public int getCount() {
        return list.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return list.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row order rather than the employee.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Declared final so the click lambdas capture this row's bean; rebinding replaces them, so
        // recycled rows report their new item.
        final PersonnelListBean.ListBean item = list.getList().get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_employ_manage_list, null);
            //头像
            holder.header = (AppCompatImageView) convertView.findViewById(R.id.iv_header);
            //展示当前索引的View,提示
            holder.catalog = (AppCompatTextView) convertView.findViewById(R.id.catalog);
            //头像右边的姓名
            holder.name = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            //电话号码
            holder.info = (AppCompatTextView) convertView.findViewById(R.id.tv_info);
            //点击事件
            holder.icon = (AppCompatImageView) convertView.findViewById(R.id.iv_edit);
            holder.item = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.tv_pinyin = convertView.findViewById(R.id.tv_pinyin);
            holder.tv_customerNumber = convertView.findViewById(R.id.tv_customerNumber);
            holder.tv_jobs = convertView.findViewById(R.id.tv_jobs);
            // Tagging the row with its holder lets reused rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 当前首字母第一次出现的位置
        int section = getPositionForSection(item.getFirstLetter());
        // 第一次出现当前这个section,就把catalog显示出来
        if (position == section) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(item.getFirstLetter().toUpperCase());
        } else {
            // The header is hidden explicitly because a recycled row may still show one.
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(item.getUser_nickname());
        holder.info.setText(item.getMobile());
        // The first character of the nickname is shown as the avatar text, or nothing when it is
        // empty; the nickname must not be null.
        holder.tv_pinyin.setText(item.getUser_nickname().isEmpty() ? "" : item.getUser_nickname().substring(0,1));
        // Concatenating with an empty string makes the value a String, so setText shows it as text
        // rather than taking a number as a resource id.
        holder.tv_customerNumber.setText("" + item.getCustomer_number());
        //职务
        if (item.getRole_name() == null || item.getRole_name().equals("")) {
            holder.tv_jobs.setVisibility(View.GONE);
        } else {
            holder.tv_jobs.setVisibility(View.VISIBLE);
            holder.tv_jobs.setText(item.getRole_name());
        }
        holder.icon.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (mListener != null) {
                    mListener.onClick(item);
                }
            }
        });
        holder.item.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (mItemListener != null) {
                    mItemListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the first index whose first letter equals section ignoring case, or -1 when none
     * does, which simply never matches a position. section must be non-null.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            if (section.equalsIgnoreCase(list.getList().get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Caches a row's child views once per inflated row for direct use by getView.
     */
    static final class ViewHolder {
        AppCompatTextView name;
        AppCompatTextView info;
        AppCompatTextView catalog;
        AppCompatImageView header;
        AppCompatImageView icon;
        LinearLayout item;
        TextView tv_pinyin;
        AppCompatTextView tv_customerNumber;
        AppCompatTextView tv_jobs;
    }
}
