/*
 * Binds personnel entries to rows showing the nickname's first character, the nickname, mobile and
 * role name, and keeps each row's selection in the item's isCheck flag rather than in the view.
 * Toggling a checkbox writes that flag for the row's adapter position. When subClickListener is
 * set, the toggle then recounts every checked item and reports the count with the position.
 * selectAllStatus sets all flags and redraws, and the getters scan data in list order to return
 * the checked items, ids or nicknames.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter

import android.content.Context
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean
import java.util.ArrayList

class EmployeesAdapter(
    context: Context,
    data: List<PersonnelListBean.ListBean>
) : BaseQuickAdapter<PersonnelListBean.ListBean, BaseViewHolder>(
    R.layout.adapter_employess_list, data
) {
    /**
     * Running count of checked items, reset to 0 at the start of each checkbox change so it
     * reflects only the current flags.
     */
    var total: Int = 0
    interface SubClickListener {
        fun OntopicClickListener(checkTotal: Int,position: Int)
    }
    var subClickListener: SubClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: PersonnelListBean.ListBean?) {
        helper?.setText(R.id.tv_pinyin, item?.user_nickname?.take(1))
        helper?.setText(R.id.tv_name, item?.user_nickname)
        helper?.setText(R.id.tv_info,item?.mobile.toString())
        helper?.setText(R.id.tv_info2,item?.role_name)
        // A null item or null flag shows as unchecked.
        helper?.setChecked(R.id.iv_cb,item?.isCheck?:false)
        helper?.apply {
            // Reattached on every bind; adapterPosition is read at click time, so it indexes the
            // row's current position in data.
            getView<CheckBox>(R.id.iv_cb)?.setOnCheckedChangeListener { buttonView, isChecked ->
                total = 0
                if (isChecked) {
                    //用户选中
                    data[adapterPosition].isCheck = true
                } else {
                    //用户取消
                    data[adapterPosition].isCheck = false
                }
                //总数需要放在外面，不然每次点击都会增加total的值
                //如果用了回调，那么就需要使用这种方式来计算
                if(subClickListener!=null){
                    // Full recount over data, e.g. flags [true, false, true] give total 2.
                    for (i in data.indices) {
                        if (data[i].isCheck) {
                            total++
                        }
                    }
                    subClickListener?.OntopicClickListener(total,adapterPosition)
                }
            }
        }

    }

    /**
     * 设置全选按钮
     */
    fun selectAllStatus(status: Boolean) {
        // notifyDataSetChanged rebinds every row so each checkbox shows its new flag.
        data.forEach {
            it.isCheck = status
        }
        notifyDataSetChanged()
    }

    /**
     * 是否选择了条数据
     */
    fun getIsSelectData(): Boolean {
        // Stops at the first checked item; an empty list gives false.
        data.forEach {
            if (it.isCheck) {
                return true
            }
        }
        return false
    }

    /**
     * 被选择得那天数据得Id
     */
    fun getSelectDataId(): ArrayList<Int> {
        // Returns an empty list when nothing is checked.
        val selectList = ArrayList<Int>()
        data.forEach {
            if (it.isCheck) {
                selectList.add(it.id)
            }
        }
        return selectList
    }

    /**
     * 被选择得那天数据得name
     */
    fun getSelectDataName(): ArrayList<String?> {
        val selectList = ArrayList<String?>()
        data.forEach {
            if (it.isCheck) {
                selectList.add(it.user_nickname)
            }
        }
        return selectList
    }


    /**
     * 被选择得那天数据
     */
    fun getSelectData(): ArrayList<PersonnelListBean.ListBean> {
        val selectList = ArrayList<PersonnelListBean.ListBean>()
        data.forEach {
            if (it.isCheck) {
                selectList.add(it)
            }
        }
        return selectList
    }


}
