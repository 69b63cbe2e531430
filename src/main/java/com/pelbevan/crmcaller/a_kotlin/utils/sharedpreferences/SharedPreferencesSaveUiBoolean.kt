package com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences

/**
 * des: 项目中Boolean变量的sp key
 */
object SharedPreferencesSaveUiBoolean {
    const val isAgreement = "isAgreement" //是否同意用户协议

}
