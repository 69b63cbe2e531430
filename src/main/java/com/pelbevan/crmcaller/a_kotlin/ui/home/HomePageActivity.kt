/*
 * Home screen that hosts a navigation graph with a bottom bar and keeps the app behind a
 * user-agreement dialog. View setup binds the bottom bar to the home nav host's controller. Every
 * resume re-checks the stored isAgreement flag and shows a dialog that cannot be closed by
 * touching outside it, until the flag holds "true". The dialog's link navigates to the agreement
 * screen through that same controller; agreeing with the box ticked stores the flag, and
 * disagreeing clears it and exits. Two back presses within two seconds exit the app.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home

import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.activity.BaseViewModelActivity
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.HomePageActivityViewModel
import com.pelbevan.crmcaller.a_kotlin.utils.ExitAPPUtil
import com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences.Preference
import es.dmoral.toasty.Toasty

/**
 * 首页
 */
class HomePageActivity : BaseViewModelActivity<HomePageActivityViewModel>() {

    private val TAG = HomePageActivity::class.java.simpleName

    private var mAppBarConfiguration: AppBarConfiguration? = null

    /**
     * Time of the last back press that showed the exit prompt, in epoch milliseconds; starting at
     * 0 means the first press always prompts.
     */
    private var exitTime: Long = 0

    override fun getLayoutId(): Int = R.layout.activity_homepage_kt

    override fun initData() {
    }

    override fun providerVMClass(): Class<HomePageActivityViewModel> = HomePageActivityViewModel::class.java

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not once, so coming back from the agreement screen shows the
        // dialog again until the user accepts.
        shwoAgreement()
    }

    override fun initView() {
        initNavController()
    }

    private fun shwoAgreement() {
        // Each read and write of isAgreement goes through the Preference delegate under the key
        // isAgreement; only the exact string "true" skips the dialog.
        var isAgreement by Preference(this, "isAgreement", "")
        if (isAgreement == "true") return
        // noAutoDismiss keeps the dialog open after a button tap, so each button handler decides
        // whether to close it.
        val agreementDialog = MaterialDialog(this)
            .apply { setCanceledOnTouchOutside(false) }
            .noAutoDismiss()
            .title(R.string.text_rules)
            .customView(R.layout.dialog_agreement, scrollable = false, horizontalPadding = true)

        val customView: View = agreementDialog.getCustomView()

        val box = customView.findViewById<CheckBox>(R.id.cb_agree)
        customView.findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            //跳转到用户协议Activity
            NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.nav_fragment_homepage)!!)
                .navigate(R.id.action_homepageActivity_to_agreementActivity)
        }
        // Agreeing without ticking the box only shows an error toast and leaves the dialog open.
        agreementDialog.positiveButton(R.string.agree) {
            if (box.isChecked) {
                isAgreement = "true"
                agreementDialog.dismiss()
            } else {
                Toasty.error(this, R.string.text_unCheck_error).show()
            }
        }
        agreementDialog.negativeButton(R.string.disagree) {
            isAgreement = ""
            agreementDialog.dismiss()
            ExitAPPUtil().exit()
        }
        // Ties the dialog to this activity's lifecycle so it is dismissed when the activity is
        // destroyed.
        agreementDialog.lifecycleOwner(this)
        agreementDialog.show()
    }

    private fun initNavController() {
        val host: NavHostFragment? =
            supportFragmentManager.findFragmentById(R.id.nav_fragment_homepage) as NavHostFragment?
        if (host != null) {
            val navController = host.navController

            setupBottomNavMenu(navController)
        }
    }

    private fun setupBottomNavMenu(navController: NavController) {
        val bottomNav: BottomNavigationView = findViewById(R.id.bottom_navigation_view)
        // A null tint list lets menu icons keep their own colours instead of the
        // selected/unselected tint.
        bottomNav.itemIconTintList = null
        // Tapping an item navigates to the destination with the same id, and the selected item
        // follows later navigation.
        bottomNav.setupWithNavController(navController)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms with exitTime 0 prompts and stores 10000; a press at
            // 11500 ms is 1500 ms later, so the app exits.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                ExitAPPUtil().exit()
            }
            // Returning true consumes the back press, so the default handling never closes this
            // activity directly.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
