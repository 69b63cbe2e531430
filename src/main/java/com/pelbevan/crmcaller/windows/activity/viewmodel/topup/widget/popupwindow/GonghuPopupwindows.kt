/*
 * Bottom popup that shows a public account's account name, bank and account number, with its
 * height capped at 72% of the window. initNetData must run before the popup is created, because
 * onCreate reads the lateinit mPayWayEntity to fill the value fields. The copy button joins the
 * three label and value pairs into one string and passes it to CopyButtonLibrary.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.popupwindow

import android.content.Context
import com.example.mylog.LogUtil
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.entity.bean.PayWayEntity
import com.pelbevan.crmcaller.utils.CopyButtonLibrary
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.popup_windows_gonghu.view.*

class GonghuPopupwindows(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_windows_gonghu
    }

    override fun getMaxHeight(): Int {
        // For example, a 2000-pixel-tall window gives a maximum height of 1440 pixels.
        return (XPopupUtils.getWindowHeight(context) * .72f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        mLlClose.setOnClickListener {
            dismiss()
        }
        // The copied text joins label then value for each row with no separators, so it reads
        // exactly as the six views show it.
        mTvCopy1.setOnClickListener {
            var text =
                "" + mTvBankAccount.text + mTvBankAccountValue.text + mTvOpenBankAccount.text + mTvOpenBankAccountValue.text + mTvBankAccountNumber.text + mTvBankAccountNumberValue.text
            CopyButtonLibrary(context, text).init()
        }

        LogUtil.logi("GonghuPopupwindows", "oncreate() 被调用")
        // Throws UninitializedPropertyAccessException if initNetData was not called before the
        // popup was created.
        val punlicAccountEntity = mPayWayEntity.punlic_account
        mTvBankAccountValue.setText(punlicAccountEntity.account_name)
        mTvOpenBankAccountValue.setText(punlicAccountEntity.bank)
        mTvBankAccountNumberValue.setText(punlicAccountEntity.account)
    }

    // Returns this so the caller can chain it onto popup construction.
    fun initNetData(payWayEntity: PayWayEntity): GonghuPopupwindows {
        mPayWayEntity = payWayEntity
        return this
    }

    lateinit var mPayWayEntity: PayWayEntity
}
