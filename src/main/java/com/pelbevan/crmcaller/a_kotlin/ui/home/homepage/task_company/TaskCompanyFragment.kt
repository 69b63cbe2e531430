/*
 * Shows a vertical list backed by an AboutVersionAdapter over an initially empty list, plus a
 * toolbar button that opens a choice popup anchored to the toolbar. Two sticky EventBus
 * subscribers react to posted events: one copies a chosen name into the right-hand toolbar label,
 * the other scrolls the list. Every handler looks up views through view!!, so clicks and events
 * must arrive only while the fragment's view exists, and initView must have run first so that the
 * layout manager is in place.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean.ScrollMessageEvent
import com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean.TaskCompanyFragmentToolbarChooseMessageEvent
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.HomePageActivityViewModel
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.adapter.AboutVersionAdapter
import com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.ToolbarTaskChoosePopupView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务企业
 */
class TaskCompanyFragment : BaseViewModelFragment<HomePageActivityViewModel>() {

    /**
     * Built on the first button click and reused on later clicks, so the popup keeps its state
     * between openings.
     */
    private var popupView : ToolbarTaskChoosePopupView? = null

    /**
     * Holds the same adapter instance that initView attaches to rv_content.
     */
    private var aboutVersionAdapter: AboutVersionAdapter? = null


    //====================================================================================================
    //1. 生命周期方法（按执行顺序排列）
    //====================================================================================================

    //1.1 获取布局id
    override fun getLayoutId(): Int {
        //1.1.1 显示右边按钮
        setHasOptionsMenu(true)

        //1.1.2 获取页面
        return R.layout.fragment_task_company_kt
    }

    //1.2 初始化沉浸式自定义参数
    override fun initImmersionBar() {

    }

    //1.3 初始化view
    override fun initView() {
        //1.3.0 设置右边可以点击
        view!!.findViewById<LinearLayout>(R.id.ll_right_btn).setOnClickListener(object : View.OnClickListener{
            // The popup is anchored to the toolbar, not to the clicked button.
            override fun onClick(view: View?) {
                //显示pop选项
                showPartShadow(this@TaskCompanyFragment.view!!.findViewById<Toolbar>(R.id.toolbar))
            }
        })

        //1.3.1 设置头部列表数据
        val listHeader = mutableListOf<Any?>()      //创建头部集合数据

        //1.3.2 设置底部列表数据
        val listFooter = mutableListOf<MultiItemEntity>()      //创建尾部集合数据

        //1.3.3 设置列表数据
        val versionAdapter = AboutVersionAdapter(requireContext(), listFooter)    //创建一个列表adapter
        aboutVersionAdapter = versionAdapter
        // The anonymous manager still behaves as a vertical LinearLayoutManager, which the cast in
        // ScrollMessageEvent relies on.
        view!!.findViewById<RecyclerView>(R.id.rv_content).layoutManager = object : LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                //垂直滚动
                return true
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_content).adapter = aboutVersionAdapter
    }

    //1.4 初始化数据
    override fun initData() {

    }

    //====================================================================================================
    //2. 页面事件回调方法
    //====================================================================================================

    //2.2.1 创建右上方的菜单
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.homepage_toolbar_right_button, menu)
    }

    //2.2.2 toolbar的选择改变
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun TaskCompanyFragmentToolbarChooseMessageEvent(messageEvent: TaskCompanyFragmentToolbarChooseMessageEvent){
        // Because the subscription is sticky, the most recent event of this type is also delivered
        // when the fragment registers, so the label can be restored.
        view!!.findViewById<TextView>(R.id.tv_right).text = messageEvent.name
    }

    //2.2.3 监听滚动完成
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun ScrollMessageEvent(messageEvent: ScrollMessageEvent) {
        // A position of -1 chooses the smooth-scroll branch; any other value jumps there directly.
        if (messageEvent.position != -1) {
            view!!.findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(messageEvent.position)


            // Jumping with offset 0 puts the target item flush with the list's top edge, which
            // scrollToPosition alone does not guarantee.
            val manager = view!!.findViewById<RecyclerView>(R.id.rv_content).layoutManager as LinearLayoutManager
            manager.scrollToPositionWithOffset(messageEvent.position, 0)
        } else {
            // Here the position is always -1, so -1 + 1 = 0 and the list animates back to its
            // first item.
            view!!.findViewById<RecyclerView>(R.id.rv_content).smoothScrollToPosition(messageEvent.position + 1)
        }
    }

    //====================================================================================================
    //3. 内部方法
    //====================================================================================================

    //3.1 右上角选项菜单
    private fun showPartShadow(v: View?) {
        // Only the first call builds the popup; later calls skip straight to show.
        if (popupView == null) {            //3.1.1 控件没有初始化，创建控件

            //3.1.1.1 设置弹出来的view
            popupView = XPopup.Builder(context)
                .atView(v)
                .autoOpenSoftInput(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView) {

                    }

                    override fun onDismiss(popupView: BasePopupView) {

                    }

                })
                .asCustom(ToolbarTaskChoosePopupView(requireActivity())) as ToolbarTaskChoosePopupView
        }

        // Shows the popup that was just built or the one kept from an earlier click.
        popupView!!.show()
    }
}
