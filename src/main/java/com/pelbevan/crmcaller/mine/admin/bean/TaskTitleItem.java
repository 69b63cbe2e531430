/*
 * Pairs a task id with its name for a list of task titles.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

/**
 * 类描述 标题
 */
public class TaskTitleItem {
    private String task_name;
    private int id;

    public String getTask_name() {
        return task_name;
    }

    public int getId() {
        return id;
    }
}
