/*
 * Extends BaseViewModel and adds nothing but a private tag holding the simple class name.
 */
package com.pelbevan.crmcaller.a_kotlin.net.ui.view_model

import com.pelbevan.crmcaller.a_kotlin.net.ui.base.BaseViewModel

/**
 * 任务列表 view
 **/
class CompanyTaskActivityViewModel : BaseViewModel() {

    private val TAG: String = CompanyTaskActivityViewModel::class.java.simpleName

}
