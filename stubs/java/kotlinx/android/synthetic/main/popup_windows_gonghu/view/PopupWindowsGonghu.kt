// Stands in for the view accessors the Kotlin Android Extensions plugin generates for layout popup_windows_gonghu
// (kotlinx.android.synthetic.main.popup_windows_gonghu.view.*): the views GonghuPopupwindows uses, looked up by id.
package kotlinx.android.synthetic.main.popup_windows_gonghu.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevan.crmcaller.R

/**
 * A missing id throws here; the plugin's accessors return null instead.
 */
val View.mLlClose: LinearLayout get() = findViewById<LinearLayout>(R.id.mLlClose)!!
val View.mTvCopy1: TextView get() = findViewById<TextView>(R.id.mTvCopy1)!!
val View.mTvBankAccount: TextView get() = findViewById<TextView>(R.id.mTvBankAccount)!!
val View.mTvBankAccountValue: TextView get() = findViewById<TextView>(R.id.mTvBankAccountValue)!!
val View.mTvOpenBankAccount: TextView get() = findViewById<TextView>(R.id.mTvOpenBankAccount)!!
val View.mTvOpenBankAccountValue: TextView get() = findViewById<TextView>(R.id.mTvOpenBankAccountValue)!!
val View.mTvBankAccountNumber: TextView get() = findViewById<TextView>(R.id.mTvBankAccountNumber)!!
val View.mTvBankAccountNumberValue: TextView get() = findViewById<TextView>(R.id.mTvBankAccountNumberValue)!!
