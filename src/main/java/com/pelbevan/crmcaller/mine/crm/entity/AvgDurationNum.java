/*
 * Carries max and min strings plus a per-day DayBean list; only getters exist, so each field stays
 * null until populated externally.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

import java.util.List;

public class AvgDurationNum {
    private String max;
    private String min;
    private List<DayBean> w_list;

    public String getMax() {
        return max;
    }

    public List<DayBean> getW_list() {
        return w_list;
    }

    public String getMin() {
        return min;
    }
}
