/*
 * Wraps the list of per-user usage entries and returns it as stored.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

import java.util.List;

/**
 * 类描述 使用列表
 */
public class DayStatisticsList {
    private List<DayStatisticsBean> list;

    public List<DayStatisticsBean> getList() {
        return list;
    }
}
