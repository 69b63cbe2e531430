// Stand-in for XUI's TimePickerView (com.xuexiang.xui): a dialog of NumberPickers that reports the chosen date/time, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.xuexiang.xui.widget.picker.widget.configure.TimePickerType;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends PickerDialog {

    private final OnTimeSelectListener mListener;
    private final TimePickerType mType;
    private final Calendar mCalendar;
    private NumberPicker mFirst, mSecond, mThird;

    public TimePickerView(Context context, OnTimeSelectListener listener, TimePickerType type, Calendar date,
                          String title, int cancelColor, int submitColor, boolean asDialog, boolean outsideCancelable) {
        super(context, title, cancelColor, submitColor, 16, 0xFFDDDDDD, asDialog, outsideCancelable);
        mListener = listener;
        mType = type;
        mCalendar = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.getDefault(), "%02d", value);
        if (type == TimePickerType.TIME) {
            mFirst = range(addWheel(), 0, 23);
            mFirst.setFormatter(twoDigits);
            mSecond = range(addWheel(), 0, 59);
            mSecond.setFormatter(twoDigits);
        } else {
            mFirst = range(addWheel(), 1900, 2100);
            mSecond = range(addWheel(), 1, 12);
            mThird = range(addWheel(), 1, 31);
            NumberPicker.OnValueChangeListener fixDays = (p, o, n) -> updateDayMax();
            mFirst.setOnValueChangedListener(fixDays);
            mSecond.setOnValueChangedListener(fixDays);
        }
    }

    private static NumberPicker range(NumberPicker p, int min, int max) {
        p.setMinValue(min);
        p.setMaxValue(max);
        return p;
    }

    private void updateDayMax() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mFirst.getValue(), mSecond.getValue() - 1, 1);
        mThird.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void show() {
        if (mType == TimePickerType.TIME) {
            mFirst.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
            mSecond.setValue(mCalendar.get(Calendar.MINUTE));
        } else {
            mFirst.setValue(mCalendar.get(Calendar.YEAR));
            mSecond.setValue(mCalendar.get(Calendar.MONTH) + 1);
            updateDayMax();
            mThird.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        super.show();
    }

    @Override
    protected void onSubmit(View v) {
        if (mType == TimePickerType.TIME) {
            mCalendar.set(Calendar.HOUR_OF_DAY, mFirst.getValue());
            mCalendar.set(Calendar.MINUTE, mSecond.getValue());
            mCalendar.set(Calendar.SECOND, 0);
        } else {
            mCalendar.set(mFirst.getValue(), mSecond.getValue() - 1, mThird.getValue());
        }
        if (mListener != null) {
            mListener.onTimeSelected(mCalendar.getTime(), v);
        }
    }
}
