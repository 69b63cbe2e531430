/*
 * Hosts the welcome screen by handing its view model class and layout to the base class, with
 * initView and initData left empty. Up navigation goes through the nav controller found under
 * nav_fragment_welcom.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.welcome.activity

import android.os.Bundle
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.activity.BaseViewModelActivity
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.WelcomActivityViewModel
import com.pelbevan.crmcaller.a_kotlin.ui.welcome.fragment.WelcomeFragment

/**
 * 欢迎页
 */
class WelcomActivity : BaseViewModelActivity<WelcomActivityViewModel>() {
    private val TAG = WelcomeFragment::class.java.simpleName

    /**
     * Set only inside onSupportNavigateUp, so it is lateinit and checked with isInitialized before
     * use.
     */
    private lateinit var mAppBarConfiguration: AppBarConfiguration

    override fun providerVMClass(): Class<WelcomActivityViewModel>? {
        return WelcomActivityViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController =
            findNavController(R.id.nav_fragment_welcom)
        // Built once, on the first Up press, from the graph's start destination, then reused on
        // later presses.
        if (!::mAppBarConfiguration.isInitialized) {
            mAppBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
        }
        return navController.navigateUp(mAppBarConfiguration)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome_kt
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
