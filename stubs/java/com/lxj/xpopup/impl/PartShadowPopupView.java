// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl): a full-width popup dropped just below its atView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        if (atView != null) {
            int[] loc = new int[2];
            atView.getLocationOnScreen(loc);
            Rect frame = new Rect();
            atView.getWindowVisibleDisplayFrame(frame);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = loc[1] + atView.getHeight() - frame.top;
            window.setAttributes(lp);
        }
    }
}
