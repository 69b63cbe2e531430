/*
 * Wraps one RemindBean under the key data; the sample shows today and tomorrow totals and open
 * counts.
 */
package com.pelbevan.crmcaller.entity.bean;

public class RemindDataBean {

    /**
     * data : {"today_total":0,"today_open":0,"tomorrow_total":4,"tomorrow_open":0}
     */

    private RemindBean data;

    public RemindBean getData() {
        return data;
    }

    public void setData(RemindBean data) {
        this.data = data;
    }

}
