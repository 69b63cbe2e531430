/*
 * Holds one page of call-log entries as parsed from JSON, plus the last page number a caller can
 * use to stop paging.
 */
package com.pelbevan.crmcaller.a_kotlin.net.bean

class GetCallLogIndexBean {

    //最后一页页码
    var last_page: Int = 0
        /**
         * Gson writes fields by reflection, so the private setter still lets parsing fill this.
         */
        private set
    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var task_id: Int = 0
        var call_status: Int = 0

        /**
         * Nullable, so a missing JSON value stays null rather than reading as zero.
         */
        var call_duration: Long? = null

        var city: String? = null
        var company_name: String? = null
        var create_time: Long? = null
        var custom_grade: Int = 0
        var custom_grade_name: String? = null
        var custom_name: String? = null
        var custom_status: Int = 0
        var custom_status_name: String? = null
        var missed_status: Int = 0
        var mobile: String? = null
        var number_type: Int = 0
        var province: String? = null
        var sex: Int = 0
        var show_status: Int = 0
    }
}
