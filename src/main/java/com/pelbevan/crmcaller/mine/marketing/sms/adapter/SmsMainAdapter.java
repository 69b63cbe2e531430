/*
 * Binds SMS template items into list rows, showing title, content and a creation date. When the
 * adapter is built with a non-zero type, each row also shows a checkbox and acts as a
 * single-choice selector. The selection is stored both in each item's hasChecked flag and in
 * checkPosition, which bindData and the row click handlers share. Callers read the chosen row
 * through getCheckPosition.
 */
package com.pelbevan.crmcaller.mine.marketing.sms.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.mine.marketing.sms.bean.SmsMsg;
import com.pelbevan.crmcaller.windows.adapter.base.BaseRecyclerAdapter;
import com.pelbevan.crmcaller.windows.adapter.base.RecyclerViewHolder;
import com.xuexiang.xutil.data.DateUtils;

import java.text.SimpleDateFormat;

public class SmsMainAdapter extends BaseRecyclerAdapter<SmsMsg.ListBean.DataBean> {

    /**
     * Type 0 hides the checkbox and attaches no click handler; any other value turns on selection.
     */
    private int type = 0;
    /**
     * Adapter position of the selected item, or -1 when nothing is selected.
     */
    private int checkPosition = -1;

    public SmsMainAdapter() {
    }

    public SmsMainAdapter(int type) {
        this.type = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_sms_main;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, SmsMsg.ListBean.DataBean item) {
        if (null != item) {
            holder.getTextView(R.id.id_title).setText(null != item.title ? item.title : "");
            holder.getTextView(R.id.id_desc).setText(null != item.content ? item.content : "");
            // create_time is treated as seconds, so it is multiplied by 1000 to get milliseconds
            // and then formatted as yyyy/MM/dd.
            String date = DateUtils.millis2String(item.create_time * 1000, new SimpleDateFormat("yyyy/MM/dd"));
            holder.getTextView(R.id.id_time).setText(date);
            CheckBox checkBox = holder.getView(R.id.id_check);
            if (type == 0) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                // Rebinding a checked item records its position, so a later click knows which row
                // to clear.
                if (item.hasChecked) {
                    checkBox.setChecked(true);
                    checkPosition = position;
                } else {
                    checkBox.setChecked(false);
                }
                holder.getView(R.id.id_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            // A checked row is unchecked only when it is the recorded selection;
                            // otherwise the click does nothing.
                            if (checkPosition == position) {
                                item.hasChecked = false;
                                checkPosition = -1;
                                checkBox.setChecked(false);
                            }
                        } else {
                            // Clears the previous item's flag and asks the adapter to rebind that
                            // row, so its checkbox redraws unchecked.
                            if (checkPosition != -1) {
                                mData.get(checkPosition).hasChecked = false;
                                notifyItemChanged(checkPosition);
                                notifyItemRangeChanged(checkPosition, 1);
                            }
                            checkBox.setChecked(true);
                            item.hasChecked = true;
                            checkPosition = position;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getCheckPosition() {
        return checkPosition;
    }
}
