// Stand-in for XUI's IPickerViewData (com.xuexiang.xui): an item that gives its own text to the OptionsPickerView, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget.model;

public interface IPickerViewData {
    String getPickerViewText();
}
