/*
 * Shows a partial-shadow popup that lists two resource choices in a RecyclerView. onCreate builds
 * the list with the first entry checked and hands it, together with this popup, to the adapter.
 * The layout comes from getImplLayoutId, and onShow and onDismiss only log after calling the base
 * behaviour.
 */
package com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.adapter.ToolbarTaskChoosePopupViewAdapter
import com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.bean.SelectBean
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * des:任务状态
 */
@SuppressLint("ViewConstructor")
class ToolbarTaskChoosePopupView
/**
 * 最简单的继承PartShadowPopupView，自定义想要的弹窗
 */
@SuppressLint("ViewConstructor")
constructor(context: Context) : PartShadowPopupView(context) {
    // Filled in onCreate; the adapter is given this same list.
    private var data: ArrayList<SelectBean> = ArrayList()
    override fun onCreate() {
        super.onCreate()
        
        // The entries get types 0 and 1 in list order, and only the first starts checked.
        var bean=SelectBean()
        bean.name="常规资源"
        bean.check=true
        bean.type=0
        data.add(bean)
        bean=SelectBean()
        bean.name="Ai资源"
        bean.check=false
        bean.type=1
        data.add(bean)
        val adapter = ToolbarTaskChoosePopupViewAdapter(context, data,this)
        // rv_choose must exist in the layout from getImplLayoutId, or the lookup finds no view.
        val rvType = findViewById<RecyclerView>(R.id.rv_choose)
        rvType.layoutManager = LinearLayoutManager(context)
        rvType.adapter = adapter
    }

    // 返回自定义弹窗的布局
    override fun getImplLayoutId(): Int {
        return R.layout.custom_part_shadow_popup
    }

    override fun onShow() {
        super.onShow()
        Log.e("tag", "CustomPartShadowPopupView onShow")
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("tag", "CustomPartShadowPopupView onDismiss")
    }
}
