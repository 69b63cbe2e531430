/*
 * Extends BaseViewModel and adds nothing but a private tag holding the simple class name.
 */
package com.pelbevan.crmcaller.a_kotlin.net.ui.view_model

import com.pelbevan.crmcaller.a_kotlin.net.ui.base.BaseViewModel

/**
 * 用户协议
 * **/
class AgreementActivityViewModel : BaseViewModel() {

    private val TAG: String = AgreementActivityViewModel::class.java.simpleName

}
