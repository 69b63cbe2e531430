// The real result of a call.
package com.pelbevan.crmcaller.entity.bean;

public class MobileStatus {

    private String mobile;

    private int call_status;        // 0 not called, 1 not connected, 2 connected

    public String getMobile() {
        return mobile;
    }

    public int getCall_status() {
        return call_status;
    }
}
