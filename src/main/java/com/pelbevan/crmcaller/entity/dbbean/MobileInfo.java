/*
 * Holds one mobile number that can be set but has no getter here.
 */
package com.pelbevan.crmcaller.entity.dbbean;

public class MobileInfo {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
