/*
 * Describes one available app update: its version, download address and file name, and whether
 * upgrading is forced.
 */
package com.pelbevan.crmcaller.entity.appupdate

data class AppUpdateData(
    val apkVersionCode: Int,    //版本code
    val apkUrl: String,         //下载地址
    val apkName: String,        //下载文件名称
    val apkVersionName: String, //版本名称
    val apkDescription: String,
    val apkSize: String,
    val apkTime: String,
    val forcedUpgrade: Boolean//是否强制升级
)
