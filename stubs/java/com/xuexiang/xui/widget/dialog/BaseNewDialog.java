// Stand-in for XUI's BaseNewDialog (com.xuexiang.xui): a Dialog whose subclass builds its view in initView() and gets clicks in onDialogClick(), written from the app's callers.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public abstract class BaseNewDialog extends Dialog implements View.OnClickListener {

    public BaseNewDialog(Context context) {
        super(context);
        // Built at once so that subclass setters (e.g. setHintTxt) work before show().
        initView();
    }

    public abstract void initView();

    public abstract void onDialogClick(View v);

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onDialogClick(v);
    }
}
