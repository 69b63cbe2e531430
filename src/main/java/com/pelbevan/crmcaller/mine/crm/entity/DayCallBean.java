/*
 * Holds one day's call figures as strings: total and valid counts, call duration, average duration
 * and visit count. The getters return the stored text without parsing, so callers get whatever was
 * supplied, or null if nothing was.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class DayCallBean {

    private String total_num;
    private String valid_num;
    private String call_duration;
    private String avg_duration;
    private String visit_num;

    public String getTotal_num() {
        return total_num;
    }

    public String getValid_num() {
        return valid_num;
    }

    public String getCall_duration() {
        return call_duration;
    }

    public String getAvg_duration() {
        return avg_duration;
    }

    public String getVisit_num() {
        return visit_num;
    }
}
