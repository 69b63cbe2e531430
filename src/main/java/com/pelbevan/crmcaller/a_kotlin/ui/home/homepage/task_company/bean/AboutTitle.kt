/*
 * Top-level row of an expandable multi-type list holding task fields; children are kept through
 * AbstractExpandableItem, and getItemType always returns AboutVersionAdapter.TYPE_LEVEL_0.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.adapter.AboutVersionAdapter

class AboutTitle : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
    var id = 0
    var task_name: String? = null
    /**
     * Non-null, and defaults to the string "0".
     */
    var create_time: String = "0"
    var resource_type = 0
    var task_type = 0

    override fun getItemType(): Int = AboutVersionAdapter.TYPE_LEVEL_0
}
