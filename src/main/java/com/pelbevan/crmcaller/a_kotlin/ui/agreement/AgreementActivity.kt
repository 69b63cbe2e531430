/*
 * Screen that shows the user agreement. It hands its layout and view-model class to the base
 * activity. Its view setup wires a back control that closes the screen and looks up the agreement
 * navigation host fragment.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.agreement

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.activity.BaseViewModelActivity
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.AgreementActivityViewModel

class AgreementActivity : BaseViewModelActivity<AgreementActivityViewModel>() {

    private val TAG = AgreementActivity::class.java.simpleName

    private var mAppBarConfiguration: AppBarConfiguration? = null

    override fun getLayoutId(): Int = R.layout.activity_agreement_kt

    override fun initData() {}

    override fun providerVMClass(): Class<AgreementActivityViewModel> = AgreementActivityViewModel::class.java

    override fun initView() {
        initOnclick()
        initNavController()
    }

    private fun initOnclick() {
        // The back TextView only finishes this activity, returning to whichever screen opened it.
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
    }

    private fun initNavController() {
        // The nullable cast means a layout without this host fragment skips the block instead of
        // throwing.
        val host: NavHostFragment? = supportFragmentManager.findFragmentById(R.id.nav_agreement_fragment) as NavHostFragment?
        if (host != null) {
            val navController = host.navController
        }
    }
}
