/*
 * Fetches the call-log index through ArticleRepository and publishes it to observers. A caller
 * passes request parameters to loadTaskIndexDatas, which starts a launchUI block, waits for the
 * repository result, stores it in a field and then pushes it into a private MutableLiveData that
 * is exposed read-only as callLogIndexDatas.
 */
package com.pelbevan.crmcaller.a_kotlin.net.ui.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelbevan.crmcaller.a_kotlin.net.bean.GetCallLogIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import com.pelbevan.crmcaller.a_kotlin.net.request.repository.ArticleRepository
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.BaseViewModel

import kotlinx.coroutines.Job

class HomePageActivityViewModel : BaseViewModel() {

    private val TAG: String = HomePageActivityViewModel::class.java.simpleName

    private val mRepository: ArticleRepository = ArticleRepository()

    private val mCallLogIndexMapDatas: MutableLiveData<ResponseData<GetCallLogIndexBean>> by lazy {
        MutableLiveData<ResponseData<GetCallLogIndexBean>>()
    }
    val callLogIndexDatas: LiveData<ResponseData<GetCallLogIndexBean>> get() = mCallLogIndexMapDatas
    /**
     * Starts as an empty ResponseData and keeps the most recent result; nothing in this class
     * reads it back.
     */
    private var mTaskIndexResult: ResponseData<GetCallLogIndexBean> = ResponseData()
    fun loadTaskIndexDatas(getCallLogIndexMap: HashMap<String, String>): Job =
        launchUI {
            mTaskIndexResult = mRepository.getCallLogIndex(getCallLogIndexMap)
            // Assigning LiveData.value must happen on the main thread, so this depends on
            // launchUI's dispatcher.
            mCallLogIndexMapDatas.value = mTaskIndexResult
        }

}
