// Stand-in for the app's missing FIieBean: an uploaded file's url (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class FIieBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
