/*
 * Shows the open-sea company page as a fragment tied to HomePageActivityViewModel through
 * BaseViewModelFragment. It supplies the layout and, in the same call, turns on the options menu
 * so the toolbar gets its right-side button. The immersion, view and data hooks are empty, so the
 * page holds no logic of its own.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.open_sea

import android.view.Menu
import android.view.MenuInflater
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.HomePageActivityViewModel

/**
 * 公海企业
 */
class OpenSeaCompanyFragment : BaseViewModelFragment<HomePageActivityViewModel>() {

    //====================================================================================================
    //1. 生命周期方法（按执行顺序排列）
    //====================================================================================================

    //1.1 获取布局id
    override fun getLayoutId(): Int {
        //1.1.1 显示右边按钮
        setHasOptionsMenu(true)

        //1.1.2 获取页面
        return R.layout.fragment_open_sea_company_kt
    }
    
    //1.2 初始化沉浸式自定义参数
    override fun initImmersionBar() {

    }

    //1.3 初始化view
    override fun initView() {

    }
    
    //1.4 初始化数据
    override fun initData() {
        
    }

    //====================================================================================================
    //2. 页面事件回调方法
    //====================================================================================================

    //2.2.1 创建右上方的菜单
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Android calls this only because setHasOptionsMenu(true) runs in getLayoutId; drop that
        // call and this menu never appears.
        inflater.inflate(R.menu.homepage_toolbar_right_button, menu)
    }

}
