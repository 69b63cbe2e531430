// Stands in for the view accessors the Kotlin Android Extensions plugin generates for layout popup_windows_zhifubao
// (kotlinx.android.synthetic.main.popup_windows_zhifubao.view.*): the views ZhifubaoPopupwindows uses, looked up by id.
package kotlinx.android.synthetic.main.popup_windows_zhifubao.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbevan.crmcaller.R

/**
 * A missing id throws here; the plugin's accessors return null.
 */
val View.mLlClose: LinearLayout get() = findViewById<LinearLayout>(R.id.mLlClose)!!
val View.mTvCopy2: TextView get() = findViewById<TextView>(R.id.mTvCopy2)!!
val View.mTvPhone: TextView get() = findViewById<TextView>(R.id.mTvPhone)!!
val View.mTvPhoneValue: TextView get() = findViewById<TextView>(R.id.mTvPhoneValue)!!
val View.mBtnSaveQrCode: Button get() = findViewById<Button>(R.id.mBtnSaveQrCode)!!
val View.mIvQRcode: ImageView get() = findViewById<ImageView>(R.id.mIvQRcode)!!
