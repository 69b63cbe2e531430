/*
 * Pairs a mobile string with an int call_status; both are read-only.
 */
package com.pelbevan.crmcaller.entity.bean;

public class MobileStatus {

    private String mobile;

    private int call_status;

    public String getMobile() {
        return mobile;
    }

    public int getCall_status() {
        return call_status;
    }
}
