/*
 * Holds a total, an average and per-day DayBean entries for one weekly metric; getSvg_num returns
 * the avg_num field.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

import java.util.List;

public class TotalNum {

    private String total;
    private String avg_num;
    private List<DayBean> w_list;

    public String getSvg_num() {
        return avg_num;
    }

    public List<DayBean> getW_list() {
        return w_list;
    }

    public String getTotal() {
        return total;
    }
}
