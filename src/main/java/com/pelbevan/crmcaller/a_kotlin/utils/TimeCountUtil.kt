/*
 * Runs a countdown on a TextView used as a button to get a verification code. Each tick shows the
 * remaining seconds with the disabled styling and makes the view unclickable, and finishing
 * restores the label, styling and clickability. Callers start it through CountDownTimer.start().
 */
package com.pelbevan.crmcaller.a_kotlin.utils

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelbevan.crmcaller.R

/**
 * des: 获取短信验证码倒计时工具类
 */
internal class TimeCountUtil : CountDownTimer {
    var mContext: Context
    private var textView: TextView? = null

    constructor(context: Context, textView: TextView, millisInFuture: Long, countDownInterval: Long) : super(
        millisInFuture,
        countDownInterval
    ) {
        mContext = context
        this.textView = textView
    }


    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder, so 59999 ms remaining shows as 59s.
        val time = millisUntilFinished / 1000
        val to = time.toString() + "s后重发"

        setButtonInfo(to, false)
    }

    override fun onFinish() {
        setButtonInfo("获取验证码", true)
    }

    private fun setButtonInfo(content: String, isClick: Boolean) {
        textView!!.text = content
        if (isClick) {
            textView!!.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_333333))
            textView!!.setBackgroundResource(R.drawable.rounded_corners_color_2db9c2)
        } else {
            textView!!.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_666666))
            textView!!.setBackgroundResource(R.drawable.rounded_corners_color_999999)
        }
        // Clickability follows the same flag as the styling, so the view can't be tapped again
        // until onFinish.
        textView!!.isClickable = isClick
    }


}
