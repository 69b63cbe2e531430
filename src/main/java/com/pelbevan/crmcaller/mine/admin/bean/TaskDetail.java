/*
 * Holds the detail of one task: its id, company id, name, type, resource type, state, a phone
 * number string and a creation time kept as a long. The class has only getters, so nothing in it
 * assigns or changes these fields.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

/**
 * 类描述 详情
 */
public class TaskDetail {
    private int id;
    private int company_id;
    private String task_name;
    private int task_type;
    private int resource_type;
    private int task_state;
    private String iphone_num;
    private long create_time;

    public int getId() {
        return id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getResource_type() {
        return resource_type;
    }

    public int getTask_state() {
        return task_state;
    }

    public String getIphone_num() {
        return iphone_num;
    }

    public long getCreate_time() {
        return create_time;
    }
}
