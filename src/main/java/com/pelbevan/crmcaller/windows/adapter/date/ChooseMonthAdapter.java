/*
 * Binds each MonthData to an item_choose_month row, showing the month number with the 月 suffix.
 * Months of the current year that are already past are disabled and greyed, and the selected month
 * gets a background shape. The current date is read again on every bind, so rows that are rebound
 * after the month changes pick up the new cutoff.
 */
package com.pelbevan.crmcaller.windows.adapter.date;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.MonthData;
import com.xuexiang.xui.utils.ResUtils;

import java.util.Calendar;
import java.util.List;

public class ChooseMonthAdapter extends BaseQuickAdapter<MonthData, BaseViewHolder> {

    public ChooseMonthAdapter(List<MonthData> data) {
        super(R.layout.item_choose_month, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthData item) {
        helper.setText(R.id.tv_name, item.getMonth() + "月");
        Calendar c = Calendar.getInstance();//获取日期对象
        int year = c.get(Calendar.YEAR);//获取年份
        // Calendar.MONTH is zero-based, so one is added before comparing with item.getMonth(); in
        // March get returns 2, giving 3, so months 1 and 2 of this year are disabled.
        int month = c.get(Calendar.MONTH) + 1;//获取月份
        int day = c.get(Calendar.DATE);//获取日
        // Only the current year is checked: items from any other year, earlier or later, take the
        // enabled dark style.
        if (item.getYear() == year) {
            //当年
            if (item.getMonth() < month) {
                //小于当前月  灰色
                TextView view = helper.getView(R.id.tv_name);
                view.setEnabled(false);
                view.setTextColor(ResUtils.getColor(R.color.color_999999));
            } else {
                // Every branch sets both the enabled state and the colour, because a recycled row
                // keeps whatever the previous item left on it.
                TextView view = helper.getView(R.id.tv_name);
                view.setEnabled(true);
                view.setTextColor(ResUtils.getColor(R.color.color_333333));
            }
        } else {
            TextView view = helper.getView(R.id.tv_name);
            view.setEnabled(true);
            view.setTextColor(ResUtils.getColor(R.color.color_333333));
        }
        if (item.isSelected()) {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.shape_month_bg);
        } else {
            // Resource 0 clears the background so a recycled row does not keep the selection
            // shape.
            helper.getView(R.id.tv_name).setBackgroundResource(0);
        }
    }
}
