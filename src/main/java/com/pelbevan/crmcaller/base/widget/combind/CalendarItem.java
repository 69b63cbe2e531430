/*
 * Wraps a MaterialCalendarView inflated from a layout and reports each date change to one optional
 * listener as text in yyyy-MM-dd form. The calendar is looked up once during construction, and
 * every public method relies on it. setCurrentDate both moves the shown month to the given day and
 * marks that day as selected. setSelectionModeNone turns selection off.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.threeten.bp.format.DateTimeFormatter;

public class CalendarItem extends ConstraintLayout {

    /**
     * Shared by all date callbacks; month and day are padded to two digits, so the ninth day of
     * the third month is sent as yyyy-03-09.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private OnSelectionListener mListener;

    private MaterialCalendarView widget;

    public CalendarItem(Context context) {
        this(context, null);
    }

    public CalendarItem(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute, so every constructor path ends in the three-argument
        // one and runs init.
        this(context, attrs, -1);
    }

    public CalendarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view, so the calendar can be found through the returned
        // root.
        View parent = View.inflate(context, R.layout.item_calendar, this);
        widget = parent.findViewById(R.id.calendarView);
        widget.setOnDateChangedListener((widget, date, selected) -> {
            // Changes made before a listener is set are not reported or queued.
            if (mListener != null) {
                mListener.onSelection(FORMATTER.format(date.getDate()));
            }
        });
    }

    public void setSelectionModeNone() {
        widget.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
    }

    public void setCurrentDate(int year, int month, int day) {
        CalendarDay date = CalendarDay.from(year, month, day);
        widget.setCurrentDate(date);
        widget.setSelectedDate(date);
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectionListener {
        void onSelection(String date);
    }

}
