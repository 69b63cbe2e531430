/*
 * Collects task statistics: counts of uncalled, called and connected calls, a connect rate, a
 * customer number string, per-grade Customer counts, a list of task titles and one TaskDetail. It
 * has only getters, which return the stored lists and objects as they are.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

import java.util.List;

/**
 * 类描述 任务统计内容
 */
public class TaskStatisticsItem {
    private int no_call_num;
    private int call_num;
    private int connect_num;
    private float connect_rate;
    private String customer_num;
    private List<Customer> list;

    private List<TaskTitleItem> task_list;
    private TaskDetail info;

    public List<TaskTitleItem> getTask_list() {
        return task_list;
    }

    public TaskDetail getInfo() {
        return info;
    }

    public int getNo_call_num() {
        return no_call_num;
    }

    public int getCall_num() {
        return call_num;
    }

    public int getConnect_num() {
        return connect_num;
    }

    public float getConnect_rate() {
        return connect_rate;
    }

    public String getCustomer_num() {
        return customer_num;
    }

    public List<Customer> getList() {
        return list;
    }
}
