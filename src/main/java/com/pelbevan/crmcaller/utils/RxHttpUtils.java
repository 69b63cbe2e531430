/*
 * Wraps RxHttp request builders and pairs them with a modal loading dialog that is kept in
 * MemCache under a string key. The getInstanceFor* methods show the dialog first and then return
 * an unsent JSON POST builder, so the dialog is already up while the caller adds parameters and
 * sends the request. This class never closes the dialog on its own. The caller must call
 * hideDialog with the same key once the request finishes or fails.
 */
package com.pelbevan.crmcaller.utils;

import android.content.Context;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;

import rxhttp.wrapper.param.*;

public final class RxHttpUtils {
    public static RxHttp$JsonParam postJson(String url){
        return RxHttp.postJson(url);

    }

    public static RxHttp$FormParam postForm(String url){
        return  RxHttp.postForm(url);
    }

    /**
     * Uses the default loading text from the string resources; getInstanceForHttpLoading below
     * differs only in its message resource.
     */
    public static RxHttp$JsonParam getInstanceForLoading(Context context, String url) {
        return getInstanceForLoading(context, url, context.getString(R.string.xui_tip_loading_message));
    }

  public static RxHttp$JsonParam getInstanceForHttpLoading(Context context, String url) {
        return getInstanceForLoading(context, url, context.getString(R.string.api_loading));
    }

    /**
     * The dialog appears before the request exists, so if building or sending the request throws,
     * the dialog stays up until hideDialog() runs.
     */
    public static RxHttp$JsonParam getInstanceForLoading(Context context, String url, String message) {
        RxHttpUtils.showLoading(context, message);
        return postJson(url);
    }

    public static void showLoading(Context context, String message) {
        showLoading(context, message, "k_loadingdailog");
    }

    /**
     * hideDialog(key) runs first so that a second call with the same key dismisses the earlier
     * dialog instead of overwriting its cache entry and losing the only reference to it. Because
     * the dialog is not cancelable, the user cannot dismiss it with Back.
     */
    public static void showLoading(Context context, String message, String key) {
        hideDialog(key);
        LoadingDialog loadingDialog = WidgetUtils.getLoadingDialog(context, message)
                .setIconScale(0.4f)
                .setLoadingSpeed(8);
        loadingDialog.setCancelable(false);
        MemCache.put(key, loadingDialog);
        loadingDialog.show();
    }

    public static void hideDialog() {
        hideDialog("k_loadingdailog");
    }

    /**
     * Does nothing if no dialog is cached under the key. Removing the entry after dismiss means a
     * repeated call is a no-op rather than a second dismiss.
     */
    public static void hideDialog(String key) {
        LoadingDialog dialog = MemCache.get(key);
        if (null != dialog) {
            dialog.dismiss();
            MemCache.remove(key);
        }
    }
}
