/*
 * The field named list holds a single WeekBean, returned by getList.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class WeekCallStatisticBean {

    private WeekBean list;

    public WeekBean getList() {
        return list;
    }
}
