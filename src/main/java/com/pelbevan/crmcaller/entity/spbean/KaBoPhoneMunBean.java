/*
 * Mutable bean for one call record: a number, call status, number type, task and call identifiers
 * as strings, plus one boolean flag. Each field has its own getter and setter with no checks, and
 * toString prints all six fields.
 */
package com.pelbevan.crmcaller.entity.spbean;

public class KaBoPhoneMunBean {
    private String kaboPhoneNum;
    private String CallStatus;
    private String NumberType;
    private String TaskId;
    private String CallId;
    /**
     * The accessors drop the field's is prefix: isXPhoneNum reads it and setXPhoneNum writes it.
     * It stays false until set.
     */
    private boolean isXPhoneNum;

    public String getKaboPhoneNum() {
        return kaboPhoneNum;
    }

    public void setKaboPhoneNum(String kaboPhoneNum) {
        this.kaboPhoneNum = kaboPhoneNum;
    }

    public String getCallStatus() {
        return CallStatus;
    }

    public void setCallStatus(String CallStatus) {
        this.CallStatus = CallStatus;
    }

    public String getNumberType() {
        return NumberType;
    }

    public void setNumberType(String NumberType) {
        this.NumberType = NumberType;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String TaskId) {
        this.TaskId = TaskId;
    }

    public String getCallId() {
        return CallId;
    }

    public void setCallId(String CallId) {
        this.CallId = CallId;
    }

    public boolean isXPhoneNum() {
        return isXPhoneNum;
    }

    public void setXPhoneNum(boolean XPhoneNum) {
        isXPhoneNum = XPhoneNum;
    }

    @Override
    public String toString() {
        // The strings print inside single quotes and the boolean prints bare, so a null string
        // shows as 'null' in quotes.
        return "KaBoPhoneMunBean{" +
                "kaboPhoneNum='" + kaboPhoneNum + '\'' +
                ", CallStatus='" + CallStatus + '\'' +
                ", NumberType='" + NumberType + '\'' +
                ", TaskId='" + TaskId + '\'' +
                ", CallId='" + CallId + '\'' +
                ", isXPhoneNum=" + isXPhoneNum +
                '}';
    }
}
