/*
 * Gives coroutines access to several server endpoints. Each suspend function passes its string map
 * straight to the matching method of the shared RetrofitClient.requestService, wraps that call in
 * the inherited request helper and returns the ResponseData it yields. No state is kept between
 * calls, so the functions can run in any order, but only from a coroutine or another suspend
 * function.
 */
package com.pelbevan.crmcaller.a_kotlin.net.request.repository

import com.pelbevan.crmcaller.a_kotlin.net.RetrofitClient
import com.pelbevan.crmcaller.a_kotlin.net.base.BaseRepository
import com.pelbevan.crmcaller.a_kotlin.net.bean.GetCallLogIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.GetTaskInfoBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.LoginBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.SmsBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.TaskIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.TaskNumberIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import java.util.HashMap

/**
 * Holds no fields. Every method follows the same one-line pattern, so a new endpoint is added by
 * copying it with the matching service method and bean type.
 */
class ArticleRepository : BaseRepository() {
    /**
     * The map is passed on without changes, so its keys must match what the endpoint expects.
     */
    suspend fun login(loginMap: HashMap<String, String>): ResponseData<LoginBean> {
        return request { RetrofitClient.requestService.login(loginMap) }
    }

    suspend fun getLoginStatus(getLoginStatusMap: HashMap<String, String>): ResponseData<LoginBean> {
        return request { RetrofitClient.requestService.getLoginStatus(getLoginStatusMap) }
    }

    suspend fun sms(smsMap: HashMap<String, String>): ResponseData<SmsBean> {
        return request { RetrofitClient.requestService.sms(smsMap) }
    }

    suspend fun getCallLogIndex(getCallLogIndexMap: HashMap<String, String>): ResponseData<GetCallLogIndexBean> {
        return request { RetrofitClient.requestService.getCallLogIndex(getCallLogIndexMap) }
    }

    suspend fun taskIndex(taskIndexMap: HashMap<String, String>): ResponseData<TaskIndexBean> {
        return request { RetrofitClient.requestService.taskIndex(taskIndexMap) }
    }

    suspend fun getTaskInfo(getTaskInfoMap: HashMap<String, String>): ResponseData<GetTaskInfoBean> {
        return request { RetrofitClient.requestService.getTaskInfo(getTaskInfoMap) }
    }

    suspend fun taskNumberIndex(taskNumberIndexMap: HashMap<String, String>): ResponseData<TaskNumberIndexBean> {
        return request { RetrofitClient.requestService.taskNumberIndex(taskNumberIndexMap) }
    }
}
