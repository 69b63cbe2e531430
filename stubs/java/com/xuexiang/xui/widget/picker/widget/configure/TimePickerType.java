// Stand-in for XUI's TimePickerType (com.xuexiang.xui): which fields a TimePickerView shows, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget.configure;

public enum TimePickerType {
    /** year, month, day (the default) */
    DATE,
    /** hour, minute */
    TIME
}
