/*
 * Supplies the header names and device-type value used by network requests, along with a token.
 * The token is read once, when the object first loads, from the saved login JSON. getTokens parses
 * that JSON as ResponseData of LoginBean and returns an empty string when the stored value is
 * blank or when any step throws.
 */
package com.pelbevan.crmcaller.a_kotlin.net.request.uri

import com.pelbevan.crmcaller.a_kotlin.App
import com.pelbevan.crmcaller.a_kotlin.net.bean.LoginBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object Header {
    const val android = "android"
    /**
     * Computed only at object initialisation; because it is a var, a later value has to be
     * assigned to it directly.
     */
    var token: String =getTokens();
    private fun getTokens() :String{
        return try {
            val preference =
                com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences.Preference(
                    App.instance,
                    "LoginBean",
                    ""
                )
            val loginBeanJson by preference
            val s:String
            if(loginBeanJson.isBlank()){
                s=""
            } else {
                val data: ResponseData<LoginBean> = Gson().fromJson(
                    loginBeanJson,
                    object : TypeToken<ResponseData<LoginBean>>() {}.type
                )
                // Either !! throws when data or token is null, and the catch below turns that into
                // an empty token.
                s= data.data!!.token!!.toString()
            }
            s
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
    }
    const val XXtoken = "XX-token"
    const val XXDeviceType = "XX-Device-Type"


}
