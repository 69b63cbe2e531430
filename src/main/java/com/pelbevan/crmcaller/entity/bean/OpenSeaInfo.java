/*
 * Holds one OpenSea entry: ids for the entry, its call log and its user, contact details, status
 * and grade codes with their names, creation time, call and missed status, sex and show status,
 * plus a selection flag.
 */
package com.pelbevan.crmcaller.entity.bean;

public class OpenSeaInfo {

    private int id;
    private int call_log_id;
    private int user_id;
    private String mobile;
    private String company_name;
    private String custom_name;
    private int custom_status;
    private int custom_grade;
    private long create_time;
    private int call_status;
    private int missed_status;
    private String custom_status_name;
    private String custom_grade_name;
    private int sex;
    private int show_status;

    /**
     * selected is the only field with a setter. Every other field has only a getter here, so this
     * class offers no way to change those values once they are filled.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getCall_log_id() {
        return call_log_id;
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

    public int getCustom_status() {
        return custom_status;
    }

    public int getCustom_grade() {
        return custom_grade;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getCall_status() {
        return call_status;
    }

    public int getMissed_status() {
        return missed_status;
    }

    public String getCustom_status_name() {
        return custom_status_name;
    }

    public String getCustom_grade_name() {
        return custom_grade_name;
    }

    public int getSex() {
        return sex;
    }

    public int getShow_status() {
        return show_status;
    }
}
