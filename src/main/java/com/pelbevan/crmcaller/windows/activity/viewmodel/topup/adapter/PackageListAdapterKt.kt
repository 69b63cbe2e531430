@file:JvmName("PackageListAdapterKt")

package com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter

/**
 * 初始是没有选择时，包装id默认为，defaltClickId
 * */
const val defaltClickId = -1100

/**
 * 由于普通得钱包充值，没有选择包裹时选用得默认钱包充值数目
 * */
const val defaultPackagePrice = -100
