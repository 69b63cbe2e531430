/*
 * Declares an SMS bean with no fields, so any JSON parsed into it keeps nothing.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean

class SmsBean {

}
