// Stand-in for XUI's OptionsPickerView (com.xuexiang.xui): up to three linked NumberPickers that report the chosen indexes, written from the app's callers.
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.xuexiang.xui.widget.picker.widget.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends PickerDialog {

    private final OnOptionsSelectListener mListener;
    private final NumberPicker mWheel1, mWheel2, mWheel3;
    private final int[] mSelected;
    private List<?> mItems1;
    private List<? extends List<?>> mItems2;
    private List<? extends List<? extends List<?>>> mItems3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int cancelColor,
                             int submitColor, int barTextSizeSp, int dividerColor, int centerTextColor,
                             int contentTextSizeSp, boolean asDialog, int[] selectOptions) {
        super(context, title, cancelColor, submitColor, barTextSizeSp, dividerColor, asDialog, true);
        mListener = listener;
        mSelected = selectOptions.clone();
        setWheelText(centerTextColor, contentTextSizeSp);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnValueChangedListener((p, o, n) -> {
            fill(mWheel2, mItems2 == null ? null : mItems2.get(n), 0);
            refillThird(0);
        });
        mWheel2.setOnValueChangedListener((p, o, n) -> refillThird(0));
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        mItems1 = options1;
        mItems2 = options2;
        mItems3 = options3;
        fill(mWheel1, options1, mSelected[0]);
        fill(mWheel2, options2 == null || options2.isEmpty() ? null : options2.get(mWheel1.getValue()), mSelected[1]);
        refillThird(mSelected[2]);
    }

    private void refillThird(int selected) {
        List<?> third = null;
        if (mItems3 != null && !mItems3.isEmpty()) {
            List<? extends List<?>> byCity = mItems3.get(mWheel1.getValue());
            if (mWheel2.getVisibility() == View.VISIBLE && mWheel2.getValue() < byCity.size()) {
                third = byCity.get(mWheel2.getValue());
            }
        }
        fill(mWheel3, third, selected);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    private static int valueOf(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    @Override
    protected void onSubmit(View v) {
        if (mListener != null && mItems1 != null && !mItems1.isEmpty()) {
            mListener.onOptionsSelect(valueOf(mWheel1), valueOf(mWheel2), valueOf(mWheel3), v);
        }
    }
}
