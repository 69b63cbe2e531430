/*
 * Alias that lets Kotlin code name the task UncallList type as TaskNumberIndexBean.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean

typealias TaskNumberIndexBean = com.pelbevan.crmcaller.task.bean.UncallList
