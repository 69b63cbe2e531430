/*
 * Base dialog whose constructor sets up a titleless, transparent, centred window with the given
 * layout and then calls the subclass's initView. Clicks on views that use the dialog as their
 * listener go to onDialogClick.
 */
package com.pelbevan.crmcaller.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window

abstract class BaseDialog : Dialog, View.OnClickListener {


    var mContext: Context? = null

    /**
     * initView runs inside this constructor, so a subclass's property initializers and init blocks
     * run afterwards and can overwrite what it assigned.
     */
    constructor(context: Context, themeResId: Int, layoutRes: Int) : super(context, themeResId) {
        val mLayoutRes: Int = layoutRes
        initAttr(mLayoutRes)
        initView()

    }

    constructor(context: Context, layoutRes: Int) : this(context, 0, layoutRes)

    /**
     * requestFeature has to come before setContentView, because Android throws once content has
     * been added.
     */
    private fun initAttr(layoutRes: Int) {
        //获取上下文
        mContext = context

        //请求界面特性
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        //设置默认背景色
        val mColorDrawable = ColorDrawable(Color.TRANSPARENT)
        window?.setBackgroundDrawable(mColorDrawable)
        //设置布局
        setContentView(layoutRes)
        //获取布局参数
        val mLayoutParams = window?.attributes
        //指定位置
        mLayoutParams?.gravity = Gravity.CENTER

    }

    abstract fun initView()

    abstract fun onDialogClick(view: View?)

    open fun initData() {}

    fun <T : View?> findView(id: Int) = findViewById<T>(id)

    override fun onClick(view: View?) = onDialogClick(view)

    fun showToast(message: String?) {}

}
