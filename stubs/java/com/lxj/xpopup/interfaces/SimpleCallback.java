// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces): told when a popup shows and dismisses.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
