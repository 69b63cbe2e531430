/*
 * The field named list holds a single DayCallBean, returned by getList.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class DayCallStatisticBean {

    private DayCallBean list;

    public DayCallBean getList() {
        return list;
    }
}
