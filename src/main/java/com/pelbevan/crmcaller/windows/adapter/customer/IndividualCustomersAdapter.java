/*
 * Feeds a ListView of customers grouped by first letter, drawing a letter header above the first
 * row of each group, a display name, a summary line and an icon for the customer's number type.
 * getView recycles rows through a tag-held ViewHolder and attaches two click handlers on each
 * bind. The edit icon reports to the OnClickEventListener and the row body to the
 * OnItemClickListener, each behind a fast-double-click filter. Headers depend on
 * getPositionForSection, so rows sharing a letter must sit together in the list to get one header
 * per group.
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
import com.xuexiang.xutil.common.ClickUtils;
import com.xuexiang.xutil.common.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IndividualCustomersAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so edits the caller makes to this list show up once the view redraws.
     */
    private List<CustomBean> mList;

    public interface OnClickEventListener {
        void onClick(CustomBean bean);
    }

    private OnClickEventListener mListener;

    public void setOnClickEventListener(OnClickEventListener listener) {
        mListener = listener;
    }

    public IndividualCustomersAdapter(Context context, List<CustomBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomBean customer = mList.get(position);
        ViewHolder holder = null;

        // With no view to recycle, the layout is inflated and its child views are looked up once
        // and stored in the tag; later calls only read the tag back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_fragment_client, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.name = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.catalog = (AppCompatTextView) convertView.findViewById(R.id.catalog);
            holder.header = (AppCompatImageView) convertView.findViewById(R.id.iv_header);
            holder.info = (AppCompatTextView) convertView.findViewById(R.id.tv_info);

            holder.icon = (AppCompatImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header shows only on the first row whose first letter matches, ignoring case; for
        // letters a, A, b, rows 0 and 2 show A and B and row 1 hides its header.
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
            // Without a custom name, the mobile number as rendered by Utils.getMobile for the show
            // status is used instead.
            String mobile = Utils.getMobile(customer.getMobile(), customer.getShow_status());
            holder.name.setText(mobile);
        }

        // Joins whichever of mobile, status name and grade name are non-empty with a spaced bar,
        // adding a bar only after existing text; with just a status and a grade the result is
        // status  |  grade.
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

        try {
            // create_time is taken as whole seconds, and the first ten characters of the formatted
            // text keep only the yyyy-MM-dd part, which is appended after a bar.
            String time = stampToDate((int) customer.getCreate_time()).substring(0,10);
            holder.info.setText(sb.toString() + "  |  " + time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Types 0 to 4 each pick an icon; any other value sets none, so a recycled row keeps the
        // icon it last showed.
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

        // Handlers are set again on every bind so they capture this position's customer, not the
        // one the recycled view showed before.
        holder.icon.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (mListener != null) {
                    mListener.onClick(customer);
                }
            }
        });

        holder.item.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                if (mItemListener != null) {
                    mItemListener.onItemClick(customer);
                }
            }
        });

        return convertView;
    }

    /**
     * Multiplies seconds by 1000 and formats the instant as yyyy-MM-dd HH:mm:ss in the default
     * time zone.
     */
    public String stampToDate(int s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = s;
        lt *= 1000L;
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Linear scan that returns the first index whose first letter equals catalog ignoring case, or
     * -1 when none matches; each getView call runs one scan.
     */
    public int getPositionForSection(String catalog) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getFirstLetter();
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
        AppCompatImageView icon;
        LinearLayout item;
    }

    public interface OnItemClickListener {
        void onItemClick(CustomBean bean);
    }

    private OnItemClickListener mItemListener;

    public void setOnItemClickEventListener(OnItemClickListener listener) {
        mItemListener = listener;
    }
}
