/*
 * Binds each PackageBean into a row showing its content, money and package name, and highlights
 * the row whose id equals clickId. setSelectData records the chosen bean, id and name, but the
 * highlight only moves when rows are bound again, because convert reads clickId at bind time.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter

import android.content.Context
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.entity.bean.PackageBean

class PackageListAdapter(
    context: Context,
    data: List<PackageBean>
) : BaseQuickAdapter<PackageBean, BaseViewHolder>(R.layout.adapter_package_list, data) {
    override fun convert(holder: BaseViewHolder, item: PackageBean) {
        holder.setText(R.id.tv_content1, item.content)
        holder.setText(R.id.tv_money1, item.money.toString())
        holder.setText(R.id.tv_name1, item.package_name)

        // Both branches set the state explicitly because rows are recycled, so a reused view would
        // otherwise keep a stale highlight.
        if (clickId == item.id) {
            holder.getView<LinearLayout>(R.id.mLlBg).isSelected = true
        } else {
            holder.getView<LinearLayout>(R.id.mLlBg).isSelected = false
        }
    }

    /**
     * Reading this before setSelectData has run throws UninitializedPropertyAccessException.
     */
    lateinit var clickPackageBean: PackageBean

    fun setSelectData(data: PackageBean) {
        clickPackageBean = data
        this.clickId = data.id
        this.clickPackageName = data.package_name
    }
    var clickId = com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter.defaltClickId
    var clickPackageName: String = ""
    var clickPackagePrice: Int = defaultPackagePrice
}
