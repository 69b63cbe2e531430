/*
 * Holds a single url string, exposed through a getter only.
 */
package com.pelbevan.crmcaller.entity.bean;

public class FIieBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
