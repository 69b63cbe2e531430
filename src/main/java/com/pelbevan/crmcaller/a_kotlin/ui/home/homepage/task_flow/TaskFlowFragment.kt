/*
 * Home-page task flow screen, typed to HomePageActivityViewModel, that supplies its layout and
 * adds a toolbar menu. Its view, data and immersion-bar hooks are empty.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_flow

import android.view.Menu
import android.view.MenuInflater

import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.HomePageActivityViewModel

class TaskFlowFragment : BaseViewModelFragment<HomePageActivityViewModel>() {

    override fun getLayoutId(): Int {
        // Without this flag the framework never calls onCreateOptionsMenu below, so the toolbar
        // button would not appear.
        setHasOptionsMenu(true)
        return R.layout.fragment_task_flow_kt
    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initImmersionBar() {

    }

    /**
     * Inflates the homepage toolbar's right-button menu into the menu the host supplies.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.homepage_toolbar_right_button,menu)
    }
}
