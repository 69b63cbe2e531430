// Stand-in for XUI's OnOptionsSelectListener (com.xuexiang.xui): receives the three indexes chosen in an OptionsPickerView, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
