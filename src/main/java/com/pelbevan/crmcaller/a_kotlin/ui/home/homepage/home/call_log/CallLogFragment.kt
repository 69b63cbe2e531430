/*
 * Shows a paged call log list for the home screen. postTaskIndex sends the current page number to
 * the view model. The observer set up in postTaskIndexResults receives the reply, records the last
 * page and either replaces or extends the adapter's rows, depending on isRefresh. Pull to refresh,
 * reappearing after being hidden, and the first initView all restart at page 1, while load more
 * steps mPage up until it reaches mTotalPage.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.home.call_log

import android.util.Log
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.bean.GetCallLogIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.HomePageActivityViewModel
import com.pelbevan.crmcaller.a_kotlin.ui.home.homepage.home.call_log.adapter.CallLogAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CallLogFragment : BaseViewModelFragment<HomePageActivityViewModel>() {

    /**
     * HomeFragment uses this as the Bundle key for the tab title.
     */
    internal val TAG: String = CallLogFragment::class.java.simpleName
    private var mTaskIndexMap = HashMap<String, String>()

    /**
     * One-based page number, sent as "page" and reset to 1 on every full reload.
     */
    private var mPage: Int = 1
    private lateinit var mCallLogIndexDatas: ResponseData<GetCallLogIndexBean>
    /**
     * Read in the observer: true replaces the list, false appends the new page.
     */
    private var isRefresh = true;
    /**
     * Stays 0 until the first successful reply, so a load more before then finds 1 < 0 false and
     * reports no more data.
     */
    private var mTotalPage: Int = 0

    private val callLogAdapter: CallLogAdapter by lazy { CallLogAdapter(requireActivity(), R.layout.adapter_call_log) }

    override fun providerVMClass(): Class<HomePageActivityViewModel> {
        return HomePageActivityViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_call_log_kt
    }

    override fun initView() {
        initRefreshLayout()
        postTaskIndex()
    }

    override fun initData() {
        postTaskIndexResults()
    }

    override fun initImmersionBar() {

    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            //设置 Header 为 经典 样式
            setRefreshHeader(ClassicsHeader(requireActivity()))
            //设置 Footer 为 经典 样式
            setRefreshFooter(ClassicsFooter(requireActivity()))

            setOnRefreshListener{
                mPage = 1
                // The refresh spinner is closed at once, before the request for page 1 returns.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                postTaskIndex()

                isRefresh = true
            }

            setOnLoadMoreListener{
                // With mTotalPage 3, page 2 moves to 3 and loads it, while page 3 marks no more
                // data.
                if (mPage < mTotalPage) {
                    mPage++
                    postTaskIndex()
                    isRefresh = false
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }

                // Runs on both branches and ends the load-more animation either way.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * 片段被 显示/隐藏 时候调用
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When HomeFragment.switchPages shows this fragment again, the list is reloaded from page
        // 1 and replaces what was there.
        if (!hidden) {
            mPage = 1
            isRefresh = true
            postTaskIndex()
        }
    }

    /**
     *  获取任务列表参数
     */
    private fun postTaskIndex() {
        // A new map is built for each request, and keywords is always sent empty.
        mTaskIndexMap = HashMap()
        mTaskIndexMap["page"] = mPage.toString().trim()
        mTaskIndexMap["keywords"] = ""
        getMViewModel().loadTaskIndexDatas(mTaskIndexMap)
    }

    private fun postTaskIndexResults() {
        //  获取任务列表
        getMViewModel().callLogIndexDatas?.observe(
            requireActivity(),
            Observer<ResponseData<GetCallLogIndexBean>> {

                // The observer is tied to the activity's lifecycle rather than this fragment's, so
                // it stays registered while the activity lives.
                mCallLogIndexDatas = it

                when (mCallLogIndexDatas.code) {
                    // Code 1 counts as success. data and its list are force-unwrapped, so a null
                    // in either throws.
                    1 -> {
                        mCallLogIndexDatas = it
                        mTotalPage = mCallLogIndexDatas.data!!.last_page

                        val rvContent = requireView().findViewById<RecyclerView>(R.id.rv_content)
                        // The layout manager and adapter are set only on the first successful
                        // reply.
                        if (rvContent.adapter !== callLogAdapter) {
                            rvContent.layoutManager = LinearLayoutManager(requireActivity())
                            rvContent.adapter = callLogAdapter
                        }

                        if (isRefresh) {
                            callLogAdapter.setNewData(mCallLogIndexDatas.data!!.list!!.toMutableList())
                        } else {
                            callLogAdapter.addData(mCallLogIndexDatas.data!!.list!!.toMutableList())
                        }
                    }
                    // Code 0 and any other code only log the message; the list and the page count
                    // stay as they were.
                    0 -> {
                        Log.e(TAG, "${it.msg}")
                    }
                    else -> {
                        Log.e(TAG, "${it.msg}")
                    }
                }
            })
    }
}
