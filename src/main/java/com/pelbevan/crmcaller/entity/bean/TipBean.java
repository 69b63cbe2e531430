/*
 * Mutable holder for one callback reminder. It carries the customer's name and phone number,
 * status and grade codes with their display names, a star grade, the callback log id, the content
 * and remind time, two code fields whose values are listed in their comments, and an isOpen flag.
 * Each field has one plain getter and setter with no checks, so values arrive and leave exactly as
 * set. show_status, number_type and the status and grade codes are raw ints whose ranges are not
 * enforced anywhere here.
 */
package com.pelbevan.crmcaller.entity.bean;

//提醒类
public class TipBean {

    private int id;                        //ID

    private int star_grade;                //星级

    private int call_log_id;                //回调ID

    private String content;                 //回调内容

    private long remind_time;               //回调时间

    private int custom_status;              //客户状态

    private int custom_grade;               //客户等级

    private String custom_name;             //客户名称

    private String mobile;                  //客户电话号码

    private String custom_status_name;      //客户状态名称

    private String custom_grade_name;       //客户等级名称

    /**
     * Any int is accepted; nothing here restricts it to the listed 1, 2 and 3 cases.
     */
    private int show_status;    //1<今天之前  2=今天  3>

    /**
     * Stored as given; a value outside 1-3 passes through unchanged.
     */
    private int number_type;    //电话类型 1-耕耘渠道授予，2-外显，3-全部

    /**
     * Defaults to false and is changed only through setOpen; no other field here depends on it.
     */
    private boolean isOpen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStar_grade() {
        return star_grade;
    }

    public void setStar_grade(int star_grade) {
        this.star_grade = star_grade;
    }

    public int getCall_log_id() {
        return call_log_id;
    }

    public void setCall_log_id(int call_log_id) {
        this.call_log_id = call_log_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(long remind_time) {
        this.remind_time = remind_time;
    }

    public int getCustom_status() {
        return custom_status;
    }

    public void setCustom_status(int custom_status) {
        this.custom_status = custom_status;
    }

    public int getCustom_grade() {
        return custom_grade;
    }

    public void setCustom_grade(int custom_grade) {
        this.custom_grade = custom_grade;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustom_status_name() {
        return custom_status_name;
    }

    public void setCustom_status_name(String custom_status_name) {
        this.custom_status_name = custom_status_name;
    }

    public String getCustom_grade_name() {
        return custom_grade_name;
    }

    public void setCustom_grade_name(String custom_grade_name) {
        this.custom_grade_name = custom_grade_name;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public int getNumber_type() {
        return number_type;
    }

    public void setNumber_type(int number_type) {
        this.number_type = number_type;
    }
}
