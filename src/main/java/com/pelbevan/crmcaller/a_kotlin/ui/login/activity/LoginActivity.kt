package com.pelbevan.crmcaller.a_kotlin.ui.login.activity

import android.os.Bundle

import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp

import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.activity.BaseViewModelActivity

import unnamed.LoginActivityViewModel

class LoginActivity : BaseViewModelActivity<LoginActivityViewModel>() {

    private val TAG: String = LoginActivity::class.java.simpleName
    private lateinit var mAppBarConfiguration: AppBarConfiguration
    override fun providerVMClass(): Class<LoginActivityViewModel> =
        LoginActivityViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Rebuilds the configuration from the hosted graph on every Up press, so
        // mAppBarConfiguration is only set after the first press; navigateUp returns false when
        // the back stack has nothing to pop.
        val navController = findNavController(R.id.fragment_login)
        mAppBarConfiguration = AppBarConfiguration(navController.graph)
        return navController.navigateUp(mAppBarConfiguration)
    }

    /**
     * The layout must contain a navigation host with id fragment_login, or findNavController in
     * onSupportNavigateUp throws.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_login_kt
    }

    override fun initData() {

    }

    override fun initView() {

    }
}
