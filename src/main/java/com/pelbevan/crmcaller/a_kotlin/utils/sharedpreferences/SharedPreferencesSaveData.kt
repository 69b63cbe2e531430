/*
 * Holds the preferences key under which the LoginBean data is saved.
 */
package com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences

object SharedPreferencesSaveData {
   const val loginBean="LoginBean"
}
