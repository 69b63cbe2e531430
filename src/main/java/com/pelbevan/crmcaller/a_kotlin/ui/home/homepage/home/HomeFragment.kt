/*
 * Builds the home screen: a tab strip of three titles above a container that holds one child
 * fragment per title. initHomeViePage draws the tabs, creates the call log, customer and reminder
 * fragments once into mFragmentsList, gives the view pager an adapter over that same list, and
 * then shows the first fragment. A tab click moves the indicator through mFragmentContainerHelper
 * and then calls switchPages, which hides and shows the child fragments in one transaction.
 * mTitles and mFragmentsList share positions, so tab index i always maps to fragment i.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.home

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.HomePageActivityViewModel
import com.pelbevan.crmcaller.a_kotlin.ui.home.adapter.ExamplePagerAdapter
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.home.call_log.CallLogFragment
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.home.my_customer.MyCustomerFragment
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.home.remind_things.RemindThingsFragment
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class HomeFragment : BaseViewModelFragment<HomePageActivityViewModel>() {

    private val TAG = HomeFragment::class.java.simpleName
    /**
     * Filled once by initFragments. Its order must match mTitles, because the tab clicks and
     * switchPages use the same index for both.
     */
    private val mFragmentsList = ArrayList<Fragment>()
    /**
     * The size of this array sets the tab count. The loop in initFragments only builds fragments
     * for indices 0, 1 and 2.
     */
    private val mTitles = arrayOf<String>("通话记录", "我的客户", "提醒事项")

    /**
     * Keeps the indicator's selected tab in step with clicks, since pages are switched here by
     * fragment transactions and not by the pager.
     */
    private val mFragmentContainerHelper = FragmentContainerHelper()

    override fun providerVMClass(): Class<HomePageActivityViewModel> {
        return HomePageActivityViewModel::class.java
    }

    override fun initView() {
        initHomeViePage()
    }

    override fun initData() {

    }

    override fun initImmersionBar() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_kt
    }

    private fun initHomeViePage() {
        // The fragments must exist before switchPages(0) runs, because it indexes mFragmentsList
        // and would throw on an empty list.
        initTablayout()
        initFragments()
        initViewPage()

        // The let block does not use mTitles; it only opens the first tab.
        mTitles.let { this.switchPages(0) }
    }

    private fun initFragments() {
        //初始化fragment
        if (mFragmentsList.isNotEmpty()) return
        // The early return above stops the fragments from being built twice if initView runs
        // again. One Bundle object is handed to all three fragments, with each title stored under
        // that fragment's TAG key.
        val bundle = Bundle()

        for (i in mTitles.indices) {
            val title = mTitles[i]

            // An index above 2 adds no fragment, which would leave mFragmentsList shorter than
            // mTitles.
            when (i) {
                0 -> {
                    val callLogFragment = CallLogFragment()
                    bundle.putString(callLogFragment.TAG, title)
                    callLogFragment.arguments = bundle
                    mFragmentsList.add(callLogFragment)
                }
                1 -> {
                    val myCustomerFragment = MyCustomerFragment()
                    bundle.putString(myCustomerFragment.TAG, title)
                    myCustomerFragment.arguments = bundle
                    mFragmentsList.add(myCustomerFragment)
                }
                2 -> {
                    val remindThingsFragment = RemindThingsFragment()
                    bundle.putString(remindThingsFragment.TAG, title)
                    remindThingsFragment.arguments = bundle
                    mFragmentsList.add(remindThingsFragment)
                }
            }
        }
    }

    private fun initViewPage() {
        val examplePagerAdapter = ExamplePagerAdapter(mFragmentsList)
        // The pager's adapter wraps the same fragment instances that switchPages adds to
        // fragment_container.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = examplePagerAdapter
    }

    private fun initTablayout() {
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
            .setBackgroundResource(R.drawable.round_indicator_bg)

        //标题
        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ClipPagerTitleView(context).apply {
                    text = mTitles[index]
                    textColor = ContextCompat.getColor(requireActivity(), R.color.textColor_333333)
                    clipColor = ContextCompat.getColor(requireActivity(), R.color.textColor_2db9c2)

                    // A click updates the indicator first and then swaps the visible child
                    // fragment; the view pager itself is not moved.
                    setOnClickListener {
                        mFragmentContainerHelper.handlePageSelected(index)
                        switchPages(index)
                    }
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    val navigatorHeight =
                        context.resources.getDimension(R.dimen.common_navigator_height)
                    val borderWidth = UIUtil.dip2px(context, 1.0).toFloat()
                    // The line fills the navigator height minus a 1dp border at the top and
                    // bottom, and yOffset shifts it down by one border. For example, a 90px height
                    // with a 3px border gives an 84px line.
                    val lineHeight = navigatorHeight - 2 * borderWidth
                    this.setLineHeight(lineHeight)

                    roundRadius = 18f
                    yOffset = borderWidth

                    setColors(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.bgColor_000000
                        )
                    )
                }
                return indicator
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // After this, handlePageSelected in the tab click listener moves this indicator's
        // selection.
        mFragmentContainerHelper.attachMagicIndicator(requireView().findViewById(R.id.magicIndicator))
    }

    /**
     * @param index 需要显示的Fragment下标
     */
    fun switchPages(index: Int) {
        // One transaction hides every added fragment except the one at index, then shows the
        // target or adds it to fragment_container on first use. index must lie in 0 until
        // mFragmentsList.size. commitAllowingStateLoss means the commit does not throw if it runs
        // after the state is saved. Hiding and showing fire onHiddenChanged, which CallLogFragment
        // uses to reload.
        childFragmentManager.beginTransaction().apply {
            //隐藏其他Fragment
            for (i in 0 until mFragmentsList.size) {
                if (i != index) {
                    mFragmentsList[i].apply {
                        // Fragments not yet added are skipped; only the selected one is added,
                        // below.
                        if (this.isAdded) {
                            hide(this)
                        }
                    }
                }
            }

            //显示需要Fragment
            mFragmentsList[index].apply {
                if (isAdded) {
                    show(this)
                } else {
                    // Each fragment is added the first time it is selected rather than shown, so
                    // it is created only then.
                    add(R.id.fragment_container, this)
                }
            }

            //提交事务（允许状态丢失）
            commitAllowingStateLoss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.homepage_toolbar_right_button, menu)
    }

}
