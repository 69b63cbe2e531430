// Stand-in for XUI's materialdialog DialogAction (com.xuexiang.xui): which button of a MaterialDialog was pressed, written from the app's callers.
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
