/*
 * Holds one call log entry: contact number, names, grade and status codes with their display
 * names, sex, number type, creation time, task, show status, call duration, call and missed
 * status, province and city. It is a plain data holder with a getter and setter per field and no
 * validation. CustomBean extends it and reads its custom_name and mobile values to derive a sort
 * letter.
 */
package com.pelbevan.crmcaller.entity.bean;

public class CallLogBean {
    private int id;
    private String mobile;
    private int custom_grade;
    private int custom_status;
    private String custom_name;
    private String company_name;
    private int sex;
    private int number_type;
    /**
     * create_time is a long while most other numeric fields are int. Its unit isn't fixed by this
     * class, so the code that formats it must use the same unit as the code that fills it.
     */
    private long create_time;
    /**
     * The int custom_status and the String custom_status_name are separate fields, and setting one
     * never updates the other, so both must be set to stay consistent. The same holds for
     * custom_grade and custom_grade_name.
     */
    private String custom_status_name;
    private int task_id;
    /**
     * show_status is an int here, unlike the String show_status in CallIdBean.
     */
    private int show_status;
    private String custom_grade_name;
    /**
     * call_duration is a long, so it holds values that would overflow an int. As with create_time,
     * its unit is left to the code that fills it.
     */
    private long call_duration;
    private int call_status;
    private int missed_status;
    private String province;
    private String city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCustom_grade() {
        return custom_grade;
    }

    public void setCustom_grade(int custom_grade) {
        this.custom_grade = custom_grade;
    }

    public int getCustom_status() {
        return custom_status;
    }

    public void setCustom_status(int custom_status) {
        this.custom_status = custom_status;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getNumber_type() {
        return number_type;
    }

    public void setNumber_type(int number_type) {
        this.number_type = number_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCustom_status_name() {
        return custom_status_name;
    }

    public void setCustom_status_name(String custom_status_name) {
        this.custom_status_name = custom_status_name;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public String getCustom_grade_name() {
        return custom_grade_name;
    }

    public void setCustom_grade_name(String custom_grade_name) {
        this.custom_grade_name = custom_grade_name;
    }

    public long getCall_duration() {
        return call_duration;
    }

    public void setCall_duration(long call_duration) {
        this.call_duration = call_duration;
    }

    public int getCall_status() {
        return call_status;
    }

    public void setCall_status(int call_status) {
        this.call_status = call_status;
    }

    public int getMissed_status() {
        return missed_status;
    }

    public void setMissed_status(int missed_status) {
        this.missed_status = missed_status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
