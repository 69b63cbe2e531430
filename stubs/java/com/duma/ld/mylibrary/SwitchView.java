// Stand-in for SwitchView (com.duma.ld.mylibrary): an on/off switch widget used from layouts.
package com.duma.ld.mylibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchView extends SwitchCompat {
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
