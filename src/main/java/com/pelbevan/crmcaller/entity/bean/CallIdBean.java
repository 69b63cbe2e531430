/*
 * Carries one call record: call id, number type, task id, show status, a time value, mobile and
 * bound numbers, names and a code, with getters, setters and a toString listing every field.
 */
package com.pelbevan.crmcaller.entity.bean;

public class CallIdBean {

    /**
     * The fields are public as well as having accessors, so code can read or write them either
     * way, and a change made one way is seen the other way.
     */
    public String call_id;

    public int number_type;

    public String custom_name;

    public int task_id;

    /**
     * show_status is a String here, while CallLogBean and DirectDialBean hold show_status as an
     * int, so values can't be copied across without conversion.
     */
    public String show_status;

    public int time;

    public String mobile;

    public String bindNbr;

    public String name;

    public int code;

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public int getNumber_type() {
        return number_type;
    }

    public void setNumber_type(int number_type) {
        this.number_type = number_type;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBindNbr() {
        return bindNbr;
    }

    public void setBindNbr(String bindNbr) {
        this.bindNbr = bindNbr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes and numbers appear bare, so a null String prints
        // as null inside the quotes and an unset int prints as 0.
        return "CallIdBean{" +
                "call_id='" + call_id + '\'' +
                ", number_type=" + number_type +
                ", custom_name='" + custom_name + '\'' +
                ", task_id=" + task_id +
                ", show_status='" + show_status + '\'' +
                ", time=" + time +
                ", mobile='" + mobile + '\'' +
                ", bindNbr='" + bindNbr + '\'' +
                ", name='" + name + '\'' +
                ", code=" + code +
                '}';
    }
}
