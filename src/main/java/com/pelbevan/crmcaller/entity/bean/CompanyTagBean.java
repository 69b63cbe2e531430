/*
 * Pairs an int id with a tag_name string; both are read-only.
 */
package com.pelbevan.crmcaller.entity.bean;

public class CompanyTagBean {

    private int id;

    private String tag_name;

    public int getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
