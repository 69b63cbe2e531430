/*
 * Declares the Retrofit endpoints the app calls. Each method is a suspend POST whose form fields
 * come from a HashMap, so it must be called from a coroutine, and each returns a ResponseData
 * whose data is the matching bean. HandleErrorInterceptor matches the login, login-status and sms
 * paths by substring, so renaming them here also changes which replies it reshapes.
 */
package com.pelbevan.crmcaller.a_kotlin.net.request.api

import com.pelbevan.crmcaller.a_kotlin.net.bean.GetCallLogIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.GetTaskInfoBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.LoginBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.SmsBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.TaskIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.TaskNumberIndexBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData

import java.util.HashMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths are relative and resolve against the base URL of the Retrofit instance that builds this
 * service; taskNumberIndex and getTaskInfo use out projection, so callers can only read their data
 * as the bean type.
 */
interface RequestService
{
    /**
     * 登录
     */
    @POST("user/public/login")
    @FormUrlEncoded
    suspend fun login(@FieldMap loginMap: HashMap<String, String>): ResponseData<LoginBean>

    /**
     * 监测登录状态
     */
    @POST("user/public/get_login_status")
    @FormUrlEncoded
    suspend fun getLoginStatus(@FieldMap loginMap: HashMap<String, String>): ResponseData<LoginBean>
    /**
     * 短信
     */
    @POST("home/public/sms")
    @FormUrlEncoded
    suspend fun sms(@FieldMap smsMap: HashMap<String, String>): ResponseData<SmsBean>
    /**
     * 任务列表
     */
    @POST("home/task/task_index")
    @FormUrlEncoded
    suspend fun taskIndex(@FieldMap taskIndexMap: HashMap<String, String>): ResponseData<TaskIndexBean>
    /**
     * 任务拨打界面获取号码
     */
    @POST("home/task/task_number_index")
    @FormUrlEncoded
    suspend fun taskNumberIndex(@FieldMap taskNumberIndexMap: HashMap<String, String>): ResponseData<out TaskNumberIndexBean>
    /**
     * 任务拨打上传拨打记录
     */
    @POST("home/task/get_call_log_index")
    @FormUrlEncoded
    suspend fun getCallLogIndex(@FieldMap getCallLogIndexMap: HashMap<String, String>): ResponseData<GetCallLogIndexBean>
    /**
     * 任务首页的任务信息
     */
    @POST("home/task/get_task_info")
    @FormUrlEncoded
    suspend fun getTaskInfo(@FieldMap getTaskInfoMap: HashMap<String, String>): ResponseData<out GetTaskInfoBean>
}
