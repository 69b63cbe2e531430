// home/task/get_task_info's answer, the bean the Java admin statistics parse from the same endpoint.
package com.pelbevan.crmcaller.a_kotlin.net.bean

typealias GetTaskInfoBean = com.pelbevan.crmcaller.mine.admin.bean.TaskList
