/*
 * Requests the login status through ArticleRepository and hands the response to the UI in two
 * ways. loadLoginStatusDatas runs the repository call inside launchUI, saves the ResponseData in a
 * field that result exposes, and then posts the same object to loginStatusData observers.
 */
package com.pelbevan.crmcaller.a_kotlin.net.ui.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelbevan.crmcaller.a_kotlin.net.bean.LoginBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import com.pelbevan.crmcaller.a_kotlin.net.request.repository.ArticleRepository
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.BaseViewModel

import kotlinx.coroutines.Job

/**
 * 登录
 * **/
class WelcomActivityViewModel : BaseViewModel() {
    private val TAG: String = WelcomActivityViewModel::class.java.simpleName

    private val mRepository: ArticleRepository = ArticleRepository()

    private val mGetLoginStatusDatas: MutableLiveData<ResponseData<LoginBean>> by lazy {
        MutableLiveData<ResponseData<LoginBean>>()
    }
    val loginStatusData: LiveData<ResponseData<LoginBean>> get() = mGetLoginStatusDatas
    private var mGetLoginStatusResult: ResponseData<LoginBean> = ResponseData()
    /**
     * Holds an empty ResponseData until the first request completes.
     */
    val result: ResponseData<LoginBean> get() = mGetLoginStatusResult


    fun loadLoginStatusDatas(loginMap: HashMap<String, String>): Job =
        launchUI {
            mGetLoginStatusResult = mRepository.getLoginStatus(loginMap)
            // The field is set before the LiveData, so an observer that reads result gets this
            // same response.
            mGetLoginStatusDatas.value = mGetLoginStatusResult
        }


}
