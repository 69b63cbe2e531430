// Stand-in for the app's missing VerifyInfo: an uploaded verification photo's url (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class VerifyInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
