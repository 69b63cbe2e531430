// Stand-in for the app's missing UrlBean: a url to open (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class UrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
