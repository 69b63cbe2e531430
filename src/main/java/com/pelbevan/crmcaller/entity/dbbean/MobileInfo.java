// Stand-in for the app's missing MobileInfo: an exported phone number kept by DatabaseManager (written from the app's callers).
package com.pelbevan.crmcaller.entity.dbbean;

public class MobileInfo {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
