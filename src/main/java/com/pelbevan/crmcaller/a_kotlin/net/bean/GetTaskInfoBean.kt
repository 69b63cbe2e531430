/*
 * Alias that lets Kotlin code name the admin TaskList type as GetTaskInfoBean.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean

typealias GetTaskInfoBean = com.pelbevan.crmcaller.mine.admin.bean.TaskList
