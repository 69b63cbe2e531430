// Stand-in for XUI's OnTimeSelectListener (com.xuexiang.xui): receives the time chosen in a TimePickerView, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
