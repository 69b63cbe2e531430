/*
 * Shows an expandable list with two row kinds: title rows showing a task name, a date and an
 * arrow, and detail rows holding a two-tab ViewPager. Tapping a title expands or collapses it
 * through the base adapter's expand and collapse. The tap also sets selectPostion and posts sticky
 * EventBus events carrying the position and the task's id and types. In convert, selectPostion
 * decides which title rows stay visible. refresh and loadMore edit the shared list in place before
 * a full redraw.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean.ScrollMessageEvent
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.task_company.bean.AboutTitle
import com.pelbevan.crmcaller.entity.ebbean.TaskMessageEvent
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

class AboutVersionAdapter(
    var context: Context,
    data: MutableList<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Points to the same list object given to the base constructor; refresh and loadMore change it
     * in place.
     */
    var mData: MutableList<MultiItemEntity> = data

    /**
     * -1 means no title is selected; otherwise it holds the layoutPosition of the title last
     * tapped to expand.
     */
    var selectPostion = -1

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper!!.itemViewType) {

            //展开item
            TYPE_LEVEL_0 -> {
                // Rows of type 0 must be AboutTitle objects, or this cast throws.
                val activity = item as AboutTitle
                helper.setImageResource(
                    R.id.item_about_title_iv,
                    if (activity.isExpanded)
                        R.drawable.icon_up_arrow
                    else
                        R.drawable.icon_down_arrow
                )
                helper.setText(R.id.item_about_title_content, activity.task_name)
                val msg = activity.create_time
                val times = stampToDate(msg.toInt())

                // The formatted string is yyyy-MM-dd HH:mm:ss, so its first ten characters are the
                // yyyy-MM-dd part.
                helper.setText(R.id.item_date, times!!.substring(0, 10))
                // Both branches give the same result. The row is shown when it is the selected row
                // or nothing is selected (-1), and hidden otherwise. For example, with
                // selectPostion 3, the row at 3 is shown and the row at 0 is hidden.
                if (activity.isExpanded) {
                    //点击展开
                    if (selectPostion == helper.layoutPosition) {
                        setVisibility(true, helper.itemView)
                    } else {
                        if (selectPostion != -1) {
                            //点击折叠
                            setVisibility(false, helper.itemView)
                        } else {
                            //默认展开
                            setVisibility(true, helper.itemView)
                        }
                    }
                } else {
                    if (selectPostion == helper.layoutPosition) {
                        //点击展开
                        setVisibility(true, helper.itemView)
                    } else {
                        if (selectPostion != -1) {
                            //点击折叠
                            setVisibility(false, helper.itemView)
                        } else {
                            //默认展开
                            setVisibility(true, helper.itemView)
                        }
                    }
                }

                helper.itemView.setOnClickListener {
                    // Read at click time, so it is the row's current position and not the one it
                    // had when bound.
                    val pos: Int = helper.layoutPosition

                    // An expanded title collapses, clears the selection and posts position -1. A
                    // collapsed one posts its position and task fields, becomes selected and
                    // expands.
                    if (activity.isExpanded) {
                        collapse(pos)
                        selectPostion = -1

                        val event = ScrollMessageEvent()
                        event.position = -1
                        EventBus.getDefault().postSticky(event)
                    } else {
                        val event = ScrollMessageEvent()
                        event.position = pos
                        // postSticky keeps the latest event of this class for subscribers that
                        // register later.
                        EventBus.getDefault().postSticky(event)

                        val event1 = TaskMessageEvent()
                        event1.id = activity.id
                        event1.resource_type = activity.resource_type
                        event1.task_type = activity.task_type
                        EventBus.getDefault().postSticky(event1)
                        selectPostion = helper.layoutPosition
                        expand(pos)
                    }

                    // A full redraw makes every title row rerun convert with the new
                    // selectPostion, so the other titles are hidden or shown again.
                    notifyDataSetChanged()
                }
            }
            // A new title list and a new FragmentPagerAdapter are built each time a detail row is
            // bound; with two titles, getCount returns 2.
            TYPE_LEVEL_1 -> {
                val titles = arrayListOf<String>()
                val fragments = arrayListOf<Fragment>()

                titles.clear()
                titles.add("未拨打")
                titles.add("未接通")

                fragments.clear()

                val fragmentAdapter =
                    object :
                        FragmentPagerAdapter((context as FragmentActivity).supportFragmentManager) {
                        override fun getItem(position: Int): Fragment = fragments[position]
                        override fun getPageTitle(position: Int): CharSequence? = titles[position]
                        override fun getCount(): Int = titles.size
                        // The item id equals the position, so a page is identified only by its
                        // index.
                        override fun getItemId(position: Int): Long = position.toLong()
                    }

                val viewPager = helper.getView<ViewPager>(R.id.viewPager)
                val tabLayout = helper.getView<TabLayout>(R.id.tablayout)

                viewPager.adapter = fragmentAdapter

                // Tabs are built from getPageTitle, giving one tab per title.
                tabLayout.setupWithViewPager(viewPager)


            }
            else -> {

            }
        }

    }

    /**
     * A new LayoutParams replaces the old one on each call. Hidden rows get 0 by 0 and GONE so
     * they take no space in the list.
     */
    fun setVisibility(isVisible: Boolean, itemView: View) {
        val param = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (isVisible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            param.height = 0
            param.width = 0
            itemView.visibility = View.GONE
        }
        itemView.layoutParams = param
    }

    /**
     * A null list is ignored; otherwise the contents are replaced.
     */
    fun refresh(data: List<MultiItemEntity>?) {
        if (data != null) {
            mData.clear()
            mData.addAll(data)
            notifyDataSetChanged()
        }

    }

    /**
     * A null list is ignored; otherwise new rows are appended after the existing ones.
     */
    fun loadMore(data: List<MultiItemEntity>?) {
        if (data != null) {
            mData.addAll(data)
            notifyDataSetChanged()
        }
    }

    init {
        // Maps each item type to its layout; each entity's item type picks the layout used.
        addItemType(
            TYPE_LEVEL_0,
            R.layout.item_about_title
        )
        addItemType(
            TYPE_LEVEL_1,
            R.layout.item_about_details
        )
    }

    companion object {
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
    }

    /**
     * Turns a seconds timestamp into local time. s is widened to Long before the multiplication,
     * so for example 2,000,000,000 × 1000 fits without Int overflow.
     */
    fun stampToDate(s: Int): String? {
        val res: String?
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //乘1000是为了将秒级时间戳转毫秒级时间
        val date = Date(s.toLong() * 1000) // 时间戳为10位需*1000，时间戳为13位的话不需乘1000
        res = simpleDateFormat.format(date)
        return res
    }
}
