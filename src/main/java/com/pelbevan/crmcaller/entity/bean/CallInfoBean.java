/*
 * Read-only holder of int codes such as type, sex, show_status, custom_status and custom_grade,
 * text such as names, address, mobile and remarks, and four optional ids. There are no setters, so
 * values are only filled from outside the class.
 */
package com.pelbevan.crmcaller.entity.bean;

public class CallInfoBean {

    private int id;

    private int type;

    private String custom_name;

    private int number_type;

    private int sex;

    private String company_name;

    private String street;

    private String custom_addr;

    private String abbreviation;

    private String mobile;

    private int show_status;

    private String trade;

    private String remarks;

    private int custom_status;

    private int custom_grade;

    /**
     * These four ids are boxed Integers, so they are null when absent, unlike the int fields
     * above, which default to 0. Unboxing a null one into an int throws NullPointerException.
     */
    private Integer call_log_id;

    private Integer task_id;

    private Integer number_id;

    private Integer company_sea_id;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public int getNumber_type() {
        return number_type;
    }

    public int getSex() {
        return sex;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getStreet() {
        return street;
    }

    public String getCustom_addr() {
        return custom_addr;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getMobile() {
        return mobile;
    }

    public int getShow_status() {
        return show_status;
    }

    public String getTrade() {
        return trade;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getCustom_status() {
        return custom_status;
    }

    public int getCustom_grade() {
        return custom_grade;
    }

    public Integer getCall_log_id() {
        return call_log_id;
    }

    public Integer getTask_id() {
        return task_id;
    }

    public Integer getNumber_id() {
        return number_id;
    }

    public Integer getCompany_sea_id() {
        return company_sea_id;
    }
}
