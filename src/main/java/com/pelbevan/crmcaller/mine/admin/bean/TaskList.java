/*
 * Wraps one statistics item; getList returns a TaskStatisticsItem, not a collection.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

/**
 * 类描述 任务统计
 */
public class TaskList {
    private TaskStatisticsItem list;

    public TaskStatisticsItem getList() {
        return list;
    }
}
