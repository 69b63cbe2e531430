/*
 * Mutable holder for a single callType string, written by the setter and read by the getter.
 */
package com.pelbevan.crmcaller.test_figure_plate;

public class CallTypeBean {

    private String callType;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
