/*
 * A bottom popup that shows the alipay account from a PayWayEntity and loads its QR code image,
 * with actions to close, copy the account text and save the QR image. The caller must pass the
 * entity through initNetData before the popup is created, because onCreate reads the lateinit
 * mPayWayEntity. Saving takes the bitmap currently shown in the ImageView, writes it to a folder
 * under the public pictures directory, broadcasts a media scan for the file and shows a toast.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.popupwindow

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.entity.bean.PayWayEntity
import com.pelbevan.crmcaller.utils.CopyButtonLibrary
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.popup_windows_zhifubao.view.*
import java.io.File
import java.io.FileOutputStream

class ZhifubaoPopupwindows(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_windows_zhifubao
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 72% of the window height, e.g. a 2000 px window gives 1440.
        return (XPopupUtils.getWindowHeight(context) * .72f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        mLlClose.setOnClickListener {
            dismiss()
        }
        mTvCopy2.setOnClickListener {
            // Label text followed by value; the leading empty string makes the concatenation a
            // String.
            val text =
                "" + mTvPhone.text + mTvPhoneValue.text
            CopyButtonLibrary(context, text).init()
        }
        mBtnSaveQrCode.setOnClickListener {
            // If the image is not loaded yet or is not a BitmapDrawable, the click does nothing.
            val drawable: BitmapDrawable = mIvQRcode.drawable as? BitmapDrawable ?: return@setOnClickListener
            val bitmap = drawable.bitmap
            saveImage(bitmap)
        }
        val alipayEntity = mPayWayEntity.alipay

        mTvPhoneValue.setText(alipayEntity.account)
        Glide.with(context).load(alipayEntity.account_url).into(mIvQRcode)
    }

    /**
     * 保存文件到指定路径
     */
    private fun saveImage(image: Bitmap) {
        val account = "10000000000"
        val pictureTime = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}test"
        val file = File(pictureTime)
        // Returns with no file, scan or toast if the folder is absent and cannot be created.
        if (!file.exists() && !file.mkdirs()) { //检查目录是否存在
            return
        }
        val fileName = "账    号：$account.png"// 保存的图片名字
        val file1 = File(file, fileName)
        val absolutePath = file1.absolutePath
        // A write failure is only printed; the scan broadcast and success toast still run
        // afterwards.
        try {
            val fos = FileOutputStream(file1)
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close() //关闭输出流
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //把文件插入到系统图库
        galleryAddPic(absolutePath)
        Toasty.success(context, "${fileName}${"\r\n"}支付宝二维码已保存到相册").show()
    }


    fun initNetData(payWayEntity: PayWayEntity): ZhifubaoPopupwindows {
        mPayWayEntity = payWayEntity
        return this
    }

    /**
     * Set by initNetData; reading it in onCreate before that call throws.
     */
    lateinit var mPayWayEntity: PayWayEntity

    /**
     * 保存图片到图库
     * @param imagePath
     */
    private fun galleryAddPic(imagePath: String) {
        // Asks the media scanner to index the saved file so it appears in the gallery.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(imagePath)
        val contentUri: Uri = Uri.fromFile(f)
        mediaScanIntent.data = contentUri
        context.sendBroadcast(mediaScanIntent)
    }
}
