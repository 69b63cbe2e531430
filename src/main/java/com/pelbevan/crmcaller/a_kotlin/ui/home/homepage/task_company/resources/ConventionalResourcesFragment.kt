/*
 * Declares, through BaseViewModelFragment overrides, that this screen uses
 * CompanyTaskActivityViewModel and the frgemnt_conventional_resources_kt layout. It returns the
 * view model as a Class object, not an instance. Its view, data and immersion-bar setup are also
 * overrides of that base class.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.resources

import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.CompanyTaskActivityViewModel

class ConventionalResourcesFragment :
    BaseViewModelFragment<CompanyTaskActivityViewModel>() {

    private val TAG = ConventionalResourcesFragment::class.java.simpleName

    override fun initView() {

    }

    override fun initData() {
    }

    override fun initImmersionBar() {

    }

    override fun providerVMClass(): Class<CompanyTaskActivityViewModel> {
        return CompanyTaskActivityViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.frgemnt_conventional_resources_kt
    }

}
