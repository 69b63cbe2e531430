/*
 * addContact looks the number up through PhoneLookup and stops on a match. Otherwise it inserts
 * one local raw contact with a name row and a mobile-phone row in a single batch. Any exception,
 * such as a missing contacts permission, is only logged. canCall only reads TelephonyManager state
 * and changes nothing.
 */
package com.pelbevan.crmcaller.utils

import android.content.ContentProviderOperation
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import com.example.mylog.LogUtil

/**
 * 把拨打的号码存入系统通讯录，检查手机能否拨号
 */
object CallUtils {

    /**
     * 添加联系人 [name]、[number]，号码已在通讯录中则跳过
     */
    fun addContact(context: Context, name: String?, number: String?) {
        if (number.isNullOrEmpty()) return
        try {
            val resolver = context.contentResolver
            // Encoding keeps characters such as + or # from breaking the lookup URI path.
            val lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            resolver.query(lookup, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use {
                // Returning inside use still closes the cursor and ends addContact without
                // inserting.
                if (it.count > 0) return
            }
            // The data rows use back reference 0 to take the raw contact id produced by the first
            // insert, so that insert must stay first. Null account type and name make it a
            // device-local contact, and a null name falls back to the number.
            val ops = arrayListOf(
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build(),
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name ?: number)
                    .build(),
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build()
            )
            resolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: Exception) {
            LogUtil.loge("CallUtils - addContact() failed e = $e")
        }
    }

    /**
     * SIM 卡就绪且当前不在通话中时返回 true
     */
    fun canCall(context: Context): Boolean {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        if (tm.simState != TelephonyManager.SIM_STATE_READY) return false
        return try {
            // Reading callState can throw SecurityException without phone-state permission; the
            // result is then true, so only the SIM check decides.
            @Suppress("DEPRECATION")
            tm.callState == TelephonyManager.CALL_STATE_IDLE
        } catch (e: SecurityException) {
            true
        }
    }
}
