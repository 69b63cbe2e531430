/*
 * Binds each SelectBean into a row that shows its name and a check mark only at the position held
 * in selectPostion. Tapping a row stores that position, posts a sticky event carrying the item's
 * name, redraws all rows so the mark moves, then dismisses the popup given to the constructor.
 */
package com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.data.even_bus_bean.TaskCompanyFragmentToolbarChooseMessageEvent
import com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.ToolbarTaskChoosePopupView
import com.pelbevan.crmcaller.a_kotlin.widget.popup_window.taskchoose.bean.SelectBean

import org.greenrobot.eventbus.EventBus

class ToolbarTaskChoosePopupViewAdapter(context: Context, data: List<SelectBean>?, popupview: ToolbarTaskChoosePopupView) :

    BaseQuickAdapter<SelectBean, BaseViewHolder>(R.layout.adapter_custome_part_item, data)
{
    val mContext: Context = context
    val mPopupview: ToolbarTaskChoosePopupView = popupview
    /**
     * Starts at 0, so the first row is checked before any tap.
     */
    var selectPostion = 0
    override fun convert(helper: BaseViewHolder?, item: SelectBean?) {
        helper!!.setText(R.id.tv_name, item!!.name)

        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        helper.addOnClickListener(R.id.rl_item)



        // only the selected row shows its check mark
        if (selectPostion == helper.adapterPosition) {
            ivCheck.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space, so row layout does not shift.
            ivCheck.visibility = View.INVISIBLE
        }

        helper.setOnClickListener(R.id.rl_item, {
            selectPostion = helper.adapterPosition
            // A sticky post keeps the last event, so a subscriber that registers later still
            // receives the chosen name.
            EventBus.getDefault()
                .postSticky(TaskCompanyFragmentToolbarChooseMessageEvent().apply { name = item.name })

            // Every row is rebound because the previously checked row must hide its mark.
            notifyDataSetChanged()
            mPopupview.dismiss()
        })
    }
}
