/*
 * Fragment that only hands its layout and the AgreementActivityViewModel class to the base
 * fragment, leaving its data, view and immersion-bar hooks empty.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.agreement.fragment

import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.AgreementActivityViewModel

class AgreementFragment : BaseViewModelFragment<AgreementActivityViewModel>() {


    private val TAG = AgreementFragment::class.java.simpleName

    override fun getLayoutId(): Int = R.layout.fragment_agreement_kt

    override fun providerVMClass(): Class<AgreementActivityViewModel> =
        AgreementActivityViewModel::class.java

    override fun initData() {}

    /**
     * Overridden with an empty body, so no immersion-bar setup runs for this fragment.
     */
    override fun initImmersionBar() {
    }

    override fun initView() {
    }

}
