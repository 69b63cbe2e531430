// home/task/task_number_index's answer, the bean the Java task tabs parse from the same endpoint.
package com.pelbevan.crmcaller.a_kotlin.net.bean

typealias TaskNumberIndexBean = com.pelbevan.crmcaller.task.bean.UncallList
