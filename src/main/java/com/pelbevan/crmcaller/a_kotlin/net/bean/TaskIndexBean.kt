/*
 * Holds the task list carried in the data of RequestService.taskIndex replies: a nullable list of
 * ListBean entries plus a last_page count, each entry a flat set of mutable fields.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean

class TaskIndexBean {
    /**
     * id : 100040
     * task_name : 大数据测试
     * total : 30000
     * no_call : 30000
     * iphone_num : 0
     * task_state : 0
     * task_type : 1
     * distribution_type : 1
     * show_status : 1
     * ascription_type : 0
     * create_time : 1567669235
     * update_time : 1568806452
     * station_id :
     * company_id : 1
     * user_id : 9
     * resource_type : 1
     */
    var list: List<ListBean>? = null
    var last_page = 0

    /**
     * Int fields start at 0 and String fields at null, so any field never assigned reads as 0 or
     * null.
     */
    class ListBean {
        var id = 0
        var task_name: String? = null
        var total = 0
        var no_call = 0
        var iphone_num = 0
        var task_state = 0
        var task_type = 0
        var distribution_type = 0
        var show_status = 0
        var ascription_type = 0
        /**
         * Both times are Int, so values above 2147483647 cannot be held here.
         */
        var create_time = 0
        var update_time = 0
        var station_id: String? = null
        var company_id = 0
        var user_id = 0
        var resource_type = 0
    }
}
