/*
 * Feeds a ListView for picking a customer, with the same letter headers, name fallback, summary
 * line and type icon as the customer list, but without a date. Tapping a row flips that customer's
 * isSelected flag and makes it the only entry of the selection list. It then calls the optional
 * OnChangeListner, whose handler can read the choice through getSelectedList.
 */
package com.pelbevan.crmcaller.windows.adapter.customer;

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

public class SelectionCustomerAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; getSelectedList returns elements of this same list, and flag changes land
     * on these objects.
     */
    private List<CustomBean> list;

    public SelectionCustomerAdapter(Context context, List<CustomBean> sourceDateList) {
        mContext = context;
        list = sourceDateList;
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
        CustomBean customer = list.get(position);
        ViewHolder holder = null;

        // With no view to recycle, the row is inflated and its views are cached in the tag;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_selectioncustomer, null);
            holder.name = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.catalog = (AppCompatTextView) convertView.findViewById(R.id.catalog);
            holder.header = (AppCompatImageView) convertView.findViewById(R.id.iv_header);
            holder.info = (AppCompatTextView) convertView.findViewById(R.id.tv_info);
            holder.root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header appears only on the first row with this letter, ignoring case, so rows
        // sharing a letter must be next to each other.
        int section = getPositionForSection(customer.getFirstLetter());
        if (position == section) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(customer.getFirstLetter().toUpperCase());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(customer.getCustom_name())) {
            holder.name.setText(customer.getCustom_name());
        } else {
            holder.name.setText(Utils.getMobile(customer.getMobile(), customer.getShow_status()));
        }

        // Bars go only between non-empty parts, and with no parts the info line is empty; a mobile
        // and a grade give mobile  |  grade.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(customer.getMobile())) {
            sb.append(Utils.getMobile(customer.getMobile(), customer.getShow_status()));
        }

        if (!StringUtils.isEmpty(customer.getCustom_status_name())) {
            if (sb.length() > 0) {
                sb.append("  |  ");
            }
            sb.append(customer.getCustom_status_name());
        }

        if (!StringUtils.isEmpty(customer.getCustom_grade_name())) {
            if (sb.length() > 0) {
                sb.append("  |  ");
            }
            sb.append(customer.getCustom_grade_name());
        }
        holder.info.setText(sb.toString());

        // Types 0 to 4 pick an icon; any other value sets none, so a recycled row keeps its last
        // icon.
        if (customer.getNumber_type() == 0) {
            holder.header.setImageResource(R.drawable.own_customer);
        } else if (customer.getNumber_type() == 1) {
            holder.header.setImageResource(R.drawable.company_task);
        } else if (customer.getNumber_type() == 2) {
            holder.header.setImageResource(R.drawable.rate_task);
        } else if (customer.getNumber_type() == 3) {
            holder.header.setImageResource(R.drawable.company_book);
        } else if (customer.getNumber_type() == 4) {
            holder.header.setImageResource(R.drawable.open_sea);
        }

        // The flag is changed on the customer object itself, and the listener runs after
        // updateSelectedSet, so it sees the new selection.
        holder.root.setOnClickListener(v -> {
            customer.setIsSelected(!customer.getIsSelected());
            updateSelectedSet(position);

            if (mListener != null) {
                mListener.onChange();
            }
        });

        return convertView;
    }

    /**
     * Clears and then adds, so the list holds at most one customer, the row tapped last; it stays
     * empty until the first tap.
     */
    private void updateSelectedSet(int position) {
        mSelectedList.clear();
        CustomBean data = list.get(position);
        mSelectedList.add(data);
    }

    private List<CustomBean> mSelectedList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so its content changes with later taps.
     */
    public List<CustomBean> getSelectedList() {
        return mSelectedList;
    }

    /**
     * Linear scan returning the first index whose first letter matches catalog ignoring case, or
     * -1 when none does.
     */
    public int getPositionForSection(String catalog) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            if (catalog.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }

    static final class ViewHolder {
        AppCompatTextView catalog;
        AppCompatTextView name;
        AppCompatTextView info;
        AppCompatImageView header;
        AppCompatImageView ticks;
        LinearLayout root;
    }

    public interface OnChangeListner {
        void onChange();
    }

    private OnChangeListner mListener;

    public void setOnChangerListener(OnChangeListner listener) {
        mListener = listener;
    }
}
