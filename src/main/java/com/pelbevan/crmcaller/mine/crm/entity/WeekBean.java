/*
 * Groups five weekly metrics. Total, valid, call duration and visit figures each use TotalNum,
 * while average duration uses AvgDurationNum, which carries max and min instead of a total and an
 * average.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class WeekBean {

    private TotalNum total_num;
    private TotalNum valid_num;
    private TotalNum call_duration;
    private AvgDurationNum avg_duration;
    private TotalNum visit_num;

    public TotalNum getTotal_num() {
        return total_num;
    }

    public TotalNum getValid_num() {
        return valid_num;
    }

    public TotalNum getCall_duration() {
        return call_duration;
    }

    public AvgDurationNum getAvg_duration() {
        return avg_duration;
    }

    public TotalNum getVisit_num() {
        return visit_num;
    }
}
