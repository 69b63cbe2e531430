/*
 * Full-screen loading dialog that the user cannot cancel, showing a Glide-loaded drawable and a
 * tip text. The caller must call dismiss to close it.
 */
package com.pelbevan.crmcaller.widget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelbevan.crmcaller.R

open class YueKeHuLoadingDialog(
    context: Context, val tipMessage: String = ""
) : BaseDialog(
    context,
    R.layout.dialog_yuekehu_loading_view
) {

    var mIvLoadingView: ImageView? = null
    var mTvTipMsg: TextView? = null

    private var mTipMsg: String? = null


    init {
        initData()
    }

    /**
     * This runs from BaseDialog's constructor after setContentView, so the views can be looked up
     * here. mIvLoadingView!! throws if the layout lacks that id.
     */
    override fun initView() {
        processStatusBar()
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        mTvTipMsg = findView<TextView>(R.id.tv_tip_message)
        mIvLoadingView = findView<ImageView>(R.id.iv_dialog_loading_view)
        mContext?.let {
            Glide.with(it)
                .load(R.drawable.yuekehu_dialog_process_view)
                .into(mIvLoadingView!!)

        }
    }

    /**
     * Called again from the init block once BaseDialog's constructor has finished. The text is
     * written only if mTvTipMsg is non-null.
     */
    override fun initData() {
        mTipMsg = tipMessage
        mTvTipMsg?.text = mTipMsg
    }

    /**
     * MATCH_PARENT on both sides covers the screen, and a dimAmount of 0.05 barely darkens what
     * lies behind. On 5.0+ the status bar is drawn transparent.
     */
    private fun processStatusBar() {
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.dimAmount = 0.05f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.setStatusBarColor(Color.TRANSPARENT)
        }
    }

    /**
     * 加载消息显示提示
     * @param msg
     */
    fun setTipMsg(msg: String) {
        mTipMsg = msg
        mTvTipMsg?.text = mTipMsg
    }

    fun isLoading() = isShowing


    override fun dismiss() {
        super.dismiss()

    }

    override fun onDialogClick(view: View?) {
    }
}
