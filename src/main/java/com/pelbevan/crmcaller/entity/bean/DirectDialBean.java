/*
 * Holds the details for a direct dial: call id, task, company and custom names, tel_x, the mobile
 * and xmobile numbers, a transfer flag, show status and number type. It also picks a caller name.
 */
package com.pelbevan.crmcaller.entity.bean;

public class DirectDialBean {

    /**
     * call_id is public, unlike the other fields, so it can also be read or set without the
     * accessors.
     */
    public String call_id;
    private int task_id;
    private String company_name;
    private String custom_name;
    private String tel_x;
    private String mobile;
    /**
     * xmobile starts as an empty string, so getXmobile returns an empty string rather than null
     * until another value is set.
     */
    private String xmobile = "";
    private int is_transfer;
    private int show_status;
    private int number_type;

    /**
     * Returns company_name if it is non-null and non-empty, else custom_name under the same test,
     * else a fixed default string. For example, an empty company_name with custom_name set yields
     * custom_name.
     */
    public String getCallerName(){
        if (company_name != null && !company_name.isEmpty()) return company_name;
        if (custom_name != null && !custom_name.isEmpty()) return custom_name;
        return "悦客呼";
    }

    public int getNumber_type() {
        return number_type;
    }

    public void setNumber_type(int number_type) {
        this.number_type = number_type;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getTel_x() {
        return tel_x;
    }

    public void setTel_x(String tel_x) {
        this.tel_x = tel_x;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getXmobile() {
        return xmobile;
    }

    public void setXmobile(String xmobile) {
        this.xmobile = xmobile;
    }

    public int getIs_transfer() {
        return is_transfer;
    }

    public void setIs_transfer(int is_transfer) {
        this.is_transfer = is_transfer;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
