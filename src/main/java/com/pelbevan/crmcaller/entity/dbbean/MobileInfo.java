// An exported phone number kept by DatabaseManager.
package com.pelbevan.crmcaller.entity.dbbean;

public class MobileInfo {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
