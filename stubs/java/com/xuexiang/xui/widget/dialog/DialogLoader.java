// Stand-in for XUI's DialogLoader (com.xuexiang.xui): shows a confirm dialog with two buttons, written from the app's callers.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {

    private static final DialogLoader INSTANCE = new DialogLoader();

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    public Dialog showConfirmDialog(Context context, String title, String content,
                                    String positiveText, DialogInterface.OnClickListener positiveListener,
                                    String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(false)
                .show();
    }
}
