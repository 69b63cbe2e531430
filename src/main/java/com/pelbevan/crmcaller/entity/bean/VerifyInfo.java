/*
 * Holds one read-only url string; nothing here assigns it.
 */
package com.pelbevan.crmcaller.entity.bean;

public class VerifyInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
