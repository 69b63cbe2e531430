/*
 * Runs a login screen that takes a phone number and an SMS code. The two buttons wired in
 * onActivityCreated call postSms and postLogin, which check the fields, show a loading popup kept
 * in mloadingPopup and pass a parameter map to the view model. Observers registered once in
 * initData receive each reply as a ResponseData whose code picks the path: 1 is success, 0 is a
 * rejection with the server message, and anything else is a generic error. Every path dismisses
 * the shared popup after 1.5 s before showing a toast, so a request must have set mloadingPopup
 * before its reply arrives.
 */
package com.pelbevan.crmcaller.a_kotlin.ui.login.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.pelbevan.crmcaller.R
import com.pelbevan.crmcaller.a_kotlin.net.bean.LoginBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.SmsBean
import com.pelbevan.crmcaller.a_kotlin.net.bean.response.ResponseData
import com.pelbevan.crmcaller.a_kotlin.net.request.uri.Header
import com.pelbevan.crmcaller.a_kotlin.net.ui.base.viewmodel.fragment.BaseViewModelFragment
import com.pelbevan.crmcaller.a_kotlin.utils.AppUtil
import com.pelbevan.crmcaller.a_kotlin.utils.TimeCountUtil
import com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences.Preference
import com.google.gson.Gson
import com.lxj.xpopup.impl.LoadingPopupView
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.fragment_login_kt.*
import unnamed.LoginActivityViewModel

/**
 * 登录
 */
class LoginFragment : BaseViewModelFragment<LoginActivityViewModel>() {

    /**
     * Shared by both request paths; each request replaces it with a fresh popup, and the observers
     * dismiss whichever popup was shown last.
     */
    var mloadingPopup: LoadingPopupView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_kt
    }

    override fun initView() {}

    /** 登录 参数 */
    private lateinit var mLoginMap: HashMap<String, String>

    /** 登录 数据返回 */
    lateinit var mLogindata: ResponseData<LoginBean>

    /** 验证码 参数 */
    var mSmsMap = HashMap<String, String?>()

    /**
     * Registering the observers once here, not on each click, keeps repeated taps from stacking up
     * extra handlers.
     */
    override fun initData() {
        postSmsResults()
        postLoginResults()
    }

    /** 登录 */
    private fun postLogin() {
        // A new map is built for each attempt; version comes from the app's version name, and
        // address, addr_code and user_ip are always sent empty.
        mLoginMap = HashMap()
        mLoginMap["mobile"] = et_phone.text.toString().trim()
        mLoginMap["iphone_code"] = et_verify_code.text.toString().trim()
        mLoginMap["version"] = AppUtil().getVersionName(requireActivity()).toString().trim()
        mLoginMap["address"] = ""
        mLoginMap["addr_code"] = ""
        mLoginMap["user_ip"] = ""

        //判空提示
        if (TextUtils.isEmpty(et_phone.editableText.toString())) {
            Toasty.error(requireActivity(), R.string.text_iphone_null, Toasty.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(et_verify_code.editableText.toString())) {
            Toasty.error(requireActivity(), R.string.text_verification_null, Toasty.LENGTH_SHORT).show()
            return
        }
        // The popup is created before the request so that the observer has something to dismiss
        // when the reply comes back.
        mloadingPopup = LoadingPopupshow()
        mViewModel.loadLoginDatas(mLoginMap)
    }

    /** 观察登录结果 */
    private fun postLoginResults() {
        mLogindata = ResponseData<LoginBean>()
        // The activity is the lifecycle owner, so this observer lives as long as the activity, not
        // the fragment's view; the ?. skips registration if getloginData returns null.
        mViewModel.getloginData()?.observe(requireActivity(),
                object : Observer<ResponseData<LoginBean>?> {
                    override fun onChanged(data: ResponseData<LoginBean>?) {
                        if (data != null) {
                            mLogindata = data
                            // Assignments to this local go through the Preference delegate under
                            // the key LoginBean, with an empty string as the default.
                            var loginBeanJson: String by Preference(requireContext(), "LoginBean", "")

                            when (mLogindata.code) {
                                1 -> {
                                    val gson = Gson()
                                    val strJson = gson.toJson(mLogindata)
                                    // The whole response is stored as JSON, including its code and
                                    // message, not only its data part.
                                    loginBeanJson = strJson
                                    // Navigation and the token update wait until the popup closes
                                    // 1500 ms later; the token is taken from data.token, and both
                                    // data and token are required to be non-null.
                                    mloadingPopup!!.delayDismissWith(1500L) {
                                        Toasty.success(requireActivity(), mLogindata.msg.toString()).show()
                                        NavHostFragment.findNavController(
                                                this@LoginFragment.fragmentManager!!.findFragmentById(R.id.nav_login_fragment)!!
                                        ).navigate(R.id.loginActivity_to_homepageActivity)
                                        Log.e(TAG, data.msg)
                                        Header.token = mLogindata.data!!.token!!
                                    }
                                }
                                0 -> {
                                    // A rejected login overwrites any previously saved LoginBean
                                    // JSON with an empty string.
                                    loginBeanJson = ""
                                    mloadingPopup!!.delayDismissWith(1500L) {
                                        Toasty.error(requireActivity(), mLogindata.msg.toString()).show()
                                        Log.e(TAG, data.msg)
                                    }
                                }
                                else -> mloadingPopup!!.delayDismissWith(1500L) {
                                    Toasty.info(requireActivity(), R.string.api_error).show()
                                    Log.e(TAG, data.msg)
                                }
                            }
                        }
                    }
                })
    }

    /** 验证码 */
    private fun postSms() {
        // Only the trimmed phone number is sent when requesting a code.
        mSmsMap = HashMap()
        mSmsMap["mobile"] = et_phone.text.toString().trim()
        //判空提示
        if (TextUtils.isEmpty(et_phone.editableText.toString())) {
            Toasty.error(requireActivity(), R.string.text_iphone_null, Toasty.LENGTH_SHORT).show()
            return
        }
        mloadingPopup = LoadingPopupshow()
        mViewModel.loadSmsDatas(mSmsMap)
    }

    /** 观察验证码结果 */
    private fun postSmsResults() {
        //验证码倒计时
        val util = TimeCountUtil(requireActivity(), btnVerifyCode, 120000, 1000)
        // The countdown on btnVerifyCode, built with 120000 and 1000, starts only on a code 1
        // reply, and it starts at once rather than after the popup delay; unlike the login
        // observer, this one does not check the reply for null.
        mViewModel.smsData?.observe(requireActivity(),
                Observer<ResponseData<SmsBean>> { mSmsdata ->
                    when (mSmsdata.code) {
                        1 -> {
                            util.start()
                            mloadingPopup!!.delayDismissWith(1500) {
                                Toasty.success(requireActivity(), mSmsdata.msg.toString()).show()
                                Log.e(TAG, mSmsdata.msg.toString())
                            }
                        }
                        0 -> mloadingPopup!!.delayDismissWith(1500) {
                            Toasty.error(requireActivity(), mSmsdata.msg.toString()).show()
                            Log.e(TAG, mSmsdata.msg.toString())
                        }
                        else -> mloadingPopup!!.delayDismissWith(1500) {
                            Toasty.info(requireActivity(), R.string.api_error).show()
                            Log.e(TAG, mSmsdata.msg.toString())
                        }
                    }
                })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Both click handlers are added to autoDisposable, which ties their release to that
        // container.
        super.onActivityCreated(savedInstanceState)
        //登录
        btnLogin.setOnShakeProofClickListener {
            postLogin()
        }.addTo(autoDisposable)
        //发送验证码
        btnVerifyCode.setOnShakeProofClickListener {
            postSms()
        }.addTo(autoDisposable)
    }

    override fun initImmersionBar() {}

    /**
     * Returns the class that matches the base fragment's type parameter.
     */
    override fun providerVMClass(): Class<LoginActivityViewModel>? {
        return LoginActivityViewModel::class.java
    }

    /**
     * The log tag is the class's simple name and is used by every result branch.
     */
    val TAG = LoginFragment::class.java.simpleName

}
