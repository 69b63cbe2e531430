/*
 * Copies a given text to the system clipboard and confirms it with a Toasty success toast that
 * shows the text.
 */
package com.pelbevan.crmcaller.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import es.dmoral.toasty.Toasty;

public class CopyButtonLibrary {
    //定义全局ClipboardManager
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private String mText; //复制的内容
    private Context context; //上下文

    public CopyButtonLibrary(Context context, String mText) {
        this.context = context;
        this.mText = mText;
    }

    /**
     * Nothing is copied until init is called, and each call sets the clip again and shows another
     * toast.
     */
    public void init() {
        //从系统服务中获取剪切板
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The "text" label only describes the clip; the content pasted elsewhere is mText.
        myClip = ClipData.newPlainText("text", mText); //人为创建一个内容为mText的clip
        myClipboard.setPrimaryClip(myClip);  //将含有内容的clip放入到myClipboard
        Toasty.success(context, mText+"已复制").show();
    }
}
