/*
 * Models the login response as plain mutable beans for Gson-style JSON mapping: a token and a
 * nested user record, which in turn nests per-codec call settings. Every class implements
 * java.io.Serializable so the whole tree can go through Java serialization, and each bean keeps a
 * no-argument constructor so a reflective decoder can fill fields directly.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginBean : Serializable {

    var token: String? = null
    var user: UserBean? = null

    class UserBean : Serializable {
        /**
         * Keys absent from the JSON leave these initial values, so 0 and null here can mean either
         * that the key was not sent or that the server sent a real zero or empty value.
         */
        var id: Int = 0
        var parent_id: Int = 0
        var user_login: String? = null
        var user_pass: String? = null
        var user_type: Int = 0
        var truename: String? = null
        var mobile: String? = null

        var user_classify: Int = 0
        var account: String? = null
        var idcard: String? = null
        var addr_code: String? = null
        var address: String? = null
        var is_duty: Int = 0
        var call_back_id: String? = null
        var call_back_key: String? = null
        var open_bank: String? = null
        var alipay_name: String? = null
        var alipay_account: String? = null
        var create_time: Int = 0
        var last_login_ip: String? = null
        var last_login_time: Int = 0
        var delete_time: Int = 0
        /**
         * Typed as Any, this field accepts whatever JSON shape arrives; Java serialization of the
         * bean then needs that runtime value to be serializable too.
         */
        var more: Any? = null
        var user_email: String? = null
        var user_url: String? = null
        var user_nickname: String? = null
        var koios_uid: String? = null
        var coin: Int = 0
        var balance: String? = null
        var score: Int = 0
        var signature: String? = null
        var birthday: Int = 0
        var sex: Int = 0
        var telUser: String? = null
        var telPwd: String? = null
        var agent_type: Int = 0
        var agent_level: Int = 0
        var sip_host: String? = null
        var show_status: Int = 0
        var call_time: Int = 0
        var callback_status: Int = 0
        var service_id: Int = 0
        var account_name: String? = null
        var auth_num: Int = 0
        var auth_status: Int = 0
        var auth_time: Int = 0
        var caller: String? = null
        var face_status: Int = 0
        var message_switch: Int = 0
        var is_directory: Int = 0
        var is_agreement: Int = 0
        var is_approval: Int = 0
        var user_activation_key: String? = null
        var call_config: CallConfigBean? = null
        var call_type: List<String>? = null

        // Codec settings; JSON keys contain '/', so each field is mapped via @SerializedName
        class CallConfigBean : Serializable {
            /**
             * Only the annotation string is matched against JSON, so the Kotlin property names
             * here can change freely while each key must stay exact, including case and slashes.
             */
            @SerializedName("speex/8000/1")
            var `_$Speex80001233`: Int = 0

            @SerializedName("speex/16000/1")
            var `_$Speex160001328`: Int = 0

            @SerializedName("speex/32000/1")
            var `_$Speex32000183`: Int = 0

            @SerializedName("G722/16000/1")
            var `_$G722160001319`: Int = 0

            @SerializedName("PCMA/8000/1")
            var `_$PCMA80001213`: Int = 0

            @SerializedName("iLBC/8000/1")
            var `_$ILBC80001205`: Int = 0

            @SerializedName("GSM/8000/1")
            var `_$GSM80001331`: Int = 0

            @SerializedName("G729/8000/1")
            var `_$G7298000195`: Int = 0

            @SerializedName("G7221/16000/1")
            var `_$G7221160001132`: Int = 0

            @SerializedName("G7221/32000/1")
            var `_$G7221320001117`: Int = 0

            @SerializedName("opus/48000/2")
            var `_$Opus480002135`: Int = 0

            @SerializedName("PCMU/8000/1")
            var `_$PCMU80001259`: Int = 0
        }
    }
}
