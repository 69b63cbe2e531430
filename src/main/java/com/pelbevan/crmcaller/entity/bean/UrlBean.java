/*
 * Holds a single url string, readable only through getUrl.
 */
package com.pelbevan.crmcaller.entity.bean;

public class UrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
