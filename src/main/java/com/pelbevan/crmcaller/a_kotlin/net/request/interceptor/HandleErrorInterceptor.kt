/*
 * Rewrites JSON reply bodies for a few paths before they reach the converter.
 * ResponseBodyInterceptor buffers and decodes the body, then calls intercept here with the
 * response, request URL and body text. For login and login-status replies with code 0 and a msg,
 * and for any sms reply, data is replaced with an empty JSON object and msg is written back as a
 * string.
 */
package com.pelbevan.crmcaller.a_kotlin.net.request.interceptor

import okhttp3.Interceptor
import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * des：处理一些接口报错不一样的拦截器 不影响项目正常使用提前做了处理
 */
class HandleErrorInterceptor : ResponseBodyInterceptor(), Interceptor
{
    override fun intercept(response : okhttp3.Response, url : String, body : String) : okhttp3.Response
    {
        var jsonObject : JSONObject? = null
        try
        {
            jsonObject = JSONObject(body)
        }
        catch (e : Exception)
        {
            e.printStackTrace()
        }
        if (jsonObject != null)
        {
            //处理msg属性下的data
            if (jsonObject.optInt("code", -1) == 0 && jsonObject.has("msg"))
            { //登录时的msg是字符串
                if (url.contains("user/public/login")
                    || url.contains("user/public/get_login_status"))
                {
                    if (jsonObject.getString("msg") != null)
                    {
                        jsonObject.put("data", JSONObject())
                        jsonObject.put("msg", jsonObject.getString("msg"))
                    }
                }
            }
            //处理验证码接口的msg是字符串
            if (url.contains("home/public/sms"))
            {
                if (jsonObject.getString("msg") != null)
                {
                    jsonObject.put("data", JSONObject())
                    jsonObject.put("msg", jsonObject.getString("msg"))
                }
            }
        }
        // The new body keeps the original content type, so converters still treat it as JSON.
        val contentType = response.body!!.contentType()
        val builder = response.newBuilder()
        // Downstream code reads this rebuilt text instead of the bytes that were received.
        val responseBody = ResponseBody.create(contentType, jsonObject.toString())
        return builder.body(responseBody)
            .build()
    }
}
