/*
 * Runs the start-up screen: it posts an ongoing notification that deep-links back here, then,
 * after a one-second delay, decides where to go from a login response saved in preferences. With
 * no saved response it navigates away and finishes the activity; with one it resends the saved
 * mobile and token plus the app version through the view model. The reply arrives through the view
 * model's LiveData, observed from initData, and its code picks the branch: save the response and
 * go home, clear it and leave, or only show an error. The saved JSON thus carries one launch's
 * result into the next launch's check.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.welcome.fragment

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.bean.LoginBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import com.pelbevan.crmcaller.a_kotlin.net.request.uri.Header
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.net.ui.view_model.WelcomActivityViewModel
import com.pelbevan.crmcaller.a_kotlin.utils.AppUtil
import com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences.Preference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import es.dmoral.toasty.Toasty
import java.util.Timer
import java.util.TimerTask

class WelcomeFragment : BaseViewModelFragment<WelcomActivityViewModel>() {
    private val TAG = WelcomeFragment::class.java.simpleName
    private lateinit var mGetLoginStatusMap:  HashMap<String, String>
    /**
     * Written by both the timer task, from the saved JSON, and the observer, from each new
     * response.
     */
    private lateinit var mGetLoginStatusdata: ResponseData<LoginBean>

    override fun providerVMClass(): Class<WelcomActivityViewModel> {
        return  WelcomActivityViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_welcome_kt
    }

    override fun initImmersionBar() {

    }

    override fun initView() {
        initNotificationManager()
        autoLogin()
    }

    /**
     * Registers the observer that handles the reply to the request postLoginStatus sends.
     */
    override fun initData() {
        postLoginStatusResults()
    }

    /**
     * 自动登入
     */
    private fun autoLogin() {
        // Runs once on the Timer's background thread, not the main thread.
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // By the time the 1000 ms delay ends, the fragment may be detached, and
                // requireContext below would then throw, so the task returns early.
                if (!isAdded || activity == null) return
                var loginBeanJson by Preference(requireContext(), "LoginBean", "")
                // A blank value, which is also the preference's default, means no response was
                // saved or the last one was rejected, because the code 0 branch clears it.
                if (loginBeanJson.isNotBlank() == true) {
                    mGetLoginStatusdata =
                        Gson().fromJson<ResponseData<LoginBean>>(
                            loginBeanJson,
                            object : TypeToken<ResponseData<LoginBean>?>() {}.type
                        )
                    // The saved JSON is the whole ResponseData stored by the code 1 branch; the !!
                    // calls throw if its data or user is null.
                    postLoginStatus(mGetLoginStatusdata.data!!.user!!.mobile.toString(), mGetLoginStatusdata.data!!.token.toString())
                } else {
                    NavHostFragment.findNavController(
                        fragmentManager!!.findFragmentById(
                            R.id.nav_fragment_welcom
                        )!!
                    )
                        .navigate(R.id.loginActivity_to_homepageActivity)
                    activity!!.finish()
                }
            }
        }
        val timer = Timer()
        //延迟1s
        timer.schedule(task, 1000)
    }



    /**
     * The notification's tap opens the fragment_welcome destination through a deep-link
     * PendingIntent that carries the "myarg" argument.
     */
    private fun initNotificationManager() {
        val args = Bundle()
        args.putString("myarg", "服务")
        val pendingIntent = findNavController()
            .createDeepLink()
            .setDestination(R.id.fragment_welcome)
            .setArguments(args)
            .createPendingIntent()

        // The cast throws if context is null, that is, if the fragment is not attached.
        val manager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on older versions the builder ignores the "deeplink"
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("deeplink", "Deep Links", NotificationManager.IMPORTANCE_HIGH)
            manager.createNotificationChannel(channel)
        }
        val bm = BitmapFactory.decodeResource(requireActivity().resources, R.mipmap.ic_launcher)
        val app_Name = resources.getString(R.string.label_name)
        val app_Notification = resources.getString(R.string.sevice_run)
        val builder = NotificationCompat.Builder(requireActivity(), "deeplink")
            .setContentTitle(app_Name)
            .setContentText(app_Notification)
            .setSmallIcon(R.mipmap.ic_launcher_round, 1000)
            .setLargeIcon(bm)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)//设置优先级为重要紧急
            .setOngoing(true)//设置常驻
            .setAutoCancel(true)
        // The id is fixed at 0, so each call replaces the earlier notification instead of adding
        // another.
        manager.notify(0, builder.build())

    }

    /**
     * 主用户登入
     */
    private fun postLoginStatus(mobile: String,token: String) {
        // A fresh map for each request, with every value trimmed before it is sent.
        mGetLoginStatusMap = HashMap()
        mGetLoginStatusMap.put("mobile", mobile.trim())
        mGetLoginStatusMap.put("token", token.trim())
        mGetLoginStatusMap.put("version", AppUtil().getVersionName(requireActivity()).toString().trim())
        mViewModel.loadLoginStatusDatas(mGetLoginStatusMap)
    }

    /**
     * 主用户登入结果
     */
    private fun postLoginStatusResults() {
        // Reset to an empty response so the lateinit field is set even when the timer task never
        // parses a saved login.
        mGetLoginStatusdata = ResponseData()
        val loginStatusData = mViewModel.getLoginStatusData()
        if (loginStatusData != null) {
            // The activity is the lifecycle owner, so the observer stays active for the activity's
            // lifetime rather than the fragment's.
            loginStatusData.observe(requireActivity(), Observer<ResponseData<LoginBean>> { data ->
                if (data != null)  {
                    mGetLoginStatusdata = data
                    var loginBeanJson by Preference(requireContext(), "LoginBean", "")
                    // Code 1 is handled as success and 0 as rejection; any other code only shows a
                    // message and leaves the saved JSON and the screen unchanged.
                    when (mGetLoginStatusdata.code) {
                        1 -> {
                            Toasty.success(requireActivity(),mGetLoginStatusdata.msg.toString()).show()
                            // Assigning the delegated property goes through the Preference
                            // delegate for key "LoginBean"; autoLogin parses this JSON on the next
                            // launch.
                            loginBeanJson = Gson().toJson(mGetLoginStatusdata)
                            NavHostFragment.findNavController(
                                fragmentManager!!.findFragmentById(
                                    R.id.nav_fragment_welcom
                                )!!
                            )
                                .navigate(R.id.next_action_homePageActivity)
                            requireActivity().finish()
                            // finish() only requests closing, so this line still runs; the !!
                            // throws if the response has no token.
                            Header.token = mGetLoginStatusdata.data!!.token!!
                            Log.e(TAG,data.msg.toString())
                        }
                        0 -> {
                            Toasty.error(
                                requireActivity(),
                                mGetLoginStatusdata.msg.toString()
                            ).show()
                            // Clearing the saved JSON sends the next autoLogin straight to the
                            // no-saved-login branch.
                            loginBeanJson = ""
                            NavHostFragment.findNavController(
                                fragmentManager!!.findFragmentById(
                                    R.id.nav_fragment_welcom
                                )!!
                            )
                                .navigate(R.id.loginActivity_to_homepageActivity)
                            requireActivity().finish()
                            Log.e(TAG,data.msg.toString())
                        }
                        else -> {
                            // The response's own message is only logged here; the user sees the
                            // fixed api_error text.
                            Toasty.info(
                                requireActivity(),
                                R.string.api_error
                            ).show()
                            Log.e(TAG,data.msg.toString())
                        }
                    }
                }
            })
        }
    }
}
