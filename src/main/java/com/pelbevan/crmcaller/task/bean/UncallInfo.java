/*
 * Read-only holder for one record: task and user ids, mobile, company and customer names, sex, and
 * status and grade codes, each code with its own text name. The class has no setters and is not
 * Parcelable, unlike TaskItemInfo.
 */
package com.pelbevan.crmcaller.task.bean;

public class UncallInfo {
    private int task_id;
    private int user_id;
    private String mobile;
    private String company_name;
    private String custom_name;
    private int show_status;
    private int sex;
    /**
     * custom_status and custom_grade each have a separate string field below; the code and its
     * name are stored independently, and nothing here keeps the two consistent.
     */
    private int custom_status;
    private int custom_grade;
    private String custom_status_name;
    private String custom_grade_name;

    public int getTask_id() {
        return task_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }


    public String getCompany_name() {
        return company_name;
    }


    public String getCustom_name() {
        return custom_name;
    }

    public int getSex() {
        return sex;
    }

    public int getShow_status() {
        return show_status;
    }

    public int getCustom_status() {
        return custom_status;
    }

    public int getCustom_grade() {
        return custom_grade;
    }

    public String getCustom_status_name() {
        return custom_status_name;
    }

    public String getCustom_grade_name() {
        return custom_grade_name;
    }
}
