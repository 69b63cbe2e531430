/*
 * Shows a client list grouped by first letter. getView binds each CustomBean row with a letter
 * header on the first row of its group, a name, an info line ending in the creation date, and a
 * type icon. Two optional listeners receive the bean: one for taps on the edit icon and one for
 * taps on the whole row. The row listener fires only when the cached user detail has user_type 4.
 * The list is held by reference and must keep rows sharing a first letter together, since header
 * placement relies on the first match found by getPositionForSection.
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
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomBean> list;
    private OnClickEventListener mListener;
    /**
     * Receives whole-row taps. It is called only when it is set and the user type check in getView
     * passes.
     */
    private OnItemClickListener mItemListener;

    //构造方法
    public SortAdapter(Context context, List<CustomBean> list) {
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
        // A new row is inflated and its views cached in the tag, while a recycled row reuses them.
        // Every view is therefore set again below on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_client, null);
            holder.item = convertView.findViewById(R.id.ll_root);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.catalog = convertView.findViewById(R.id.catalog);
            holder.header = convertView.findViewById(R.id.iv_header);
            holder.info = convertView.findViewById(R.id.tv_info);
            holder.icon = convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取该首字母分类第一次出现的位置
        int section = getPositionForSection(bean.getFirstLetter());
        // First letters A, A, B give lookups 0, 0, 2, so only rows 0 and 2 show a header. An
        // unmatched letter gives -1, which never equals a position.
        if (position == section) { //如果当前的位置等于该分类首字母的位置，则显示分类
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(bean.getFirstLetter().toUpperCase());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        // A row without a custom name falls back to the number as formatted by Utils.getMobile for
        // the bean's show status.
        if (!TextUtils.isEmpty(bean.getCustom_name())) {
            holder.name.setText(bean.getCustom_name());
        } else {
            String name = Utils.getMobile(bean.getMobile(), bean.getShow_status());
            holder.name.setText(name);
        }

        // Joins the non-empty parts among mobile, status name and grade name, with "  |  " only
        // between parts. Mobile "m" and status "s" give "m  |  s".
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
        // The creation time, in seconds, is formatted as "yyyy-MM-dd HH:mm:ss" and cut to its
        // first ten characters, the date part. That date is appended after a separator that is
        // added even when info is empty.
        try {
            String createTime = stampToDate((int) bean.getCreate_time());
            String createSub = createTime.substring(0, 10);
            holder.info.setText(info.toString() + "  |  " + createSub);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Number types 0 to 4 each choose a header drawable; any other value sets no image.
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

        // The edit icon passes the bean to the click listener, dropping taps that follow the
        // previous one too quickly.
        holder.icon.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            if (mListener != null) {
                mListener.onClick(bean);
            }
        });

        holder.item.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (mItemListener != null) {
                // Reads the cached user detail on every tap. Users whose user_type is not 4 get no
                // row action.
                if (SpCacheUtils.getUserDetailCache().getUser_type() == 4) {
                    mItemListener.onItemClick(bean);
                }
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        AppCompatTextView info;
        AppCompatTextView name;
        AppCompatImageView header;
        AppCompatImageView icon;
        AppCompatTextView catalog;
        LinearLayout item;
    }

    //返回首字母与给定字母相同（忽略大小写）的第一项的位置，没有则返回-1
    public int getPositionForSection(String fl) {
        // Linear scan from the top, run for each bound row; the letter comparison ignores case.
        for (int i = 0; i < getCount(); i++) {
            String cl = list.get(i).getFirstLetter();
            if (fl.equalsIgnoreCase(cl)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnClickEventListener {
        void onClick(CustomBean bean);
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CustomBean bean);
    }

    public void setOnItemClickEventListener(OnItemClickListener listener) {
        this.mItemListener = listener;
    }

    // 时间戳转换成字符窜
    public String stampToDate(int stamp) {
        // 长整型的时间戳转化成字符串得乘以 1000
        Date date = new Date(stamp * 1000L);
        // 设置时间显示格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 格式化
        return sdf.format(date);
    }
}
