/*
 * Adapts a list of strings to rows of the item_update_log layout through BaseQuickAdapter, with
 * per-row binding done in convert.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbevan.crmcaller.R

class UpdateLogAdapter(
    var context: Context,
    data: ArrayList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_update_log, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
