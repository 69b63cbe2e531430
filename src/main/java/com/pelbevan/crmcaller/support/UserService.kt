/*
 * Keeps the JPush alias in step with the signed-in user. isLogin requires both a cached user and a
 * token. logIn binds the alias to the user id, or calls logOut for a null user; logOut removes the
 * alias. Both fall back to the application instance when the context is null.
 */
package com.pelbevan.crmcaller.support

import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.example.mylog.LogUtil
import com.pelbevan.crmcaller.CrmCallerApp
import com.pelbevan.crmcaller.base.Constants
import com.pelbevan.crmcaller.entity.bean.User
import com.pelbevan.crmcaller.utils.CacheUtils
import com.pelbevan.crmcaller.utils.SpCacheUtils

object UserService {
    fun isLogin(): Boolean {
        return SpCacheUtils.getUserCache() != null && CacheUtils.getToken() != null
    }

    fun logIn(user: User?, context: Context? = CrmCallerApp.getInstance()) {
        if (user == null) {
            logOut(context)
            return
        }

        // 未传入 context 时回退到应用实例
        (context ?: CrmCallerApp.getInstance())?.let {
            // The alias text is the user id, so pushes can target that user.
            JPushInterface.setAlias(it, Constants.JPUSH_ALIAS_SEQUENCE, user.id.toString())
            log("jpush register alias == ${user.id}")
        }
    }

    fun logOut(context: Context? = CrmCallerApp.getInstance()) {

        (context ?: CrmCallerApp.getInstance())?.let {
            JPushInterface.deleteAlias(it, Constants.JPUSH_ALIAS_SEQUENCE)
            log("deleteAlias()")
        }
    }

    private fun log(message: String, tag: String = "UserService") {
        LogUtil.loge(tag, message)
    }

}
