/*
 * Holds one name string, readable only through getName.
 */
package com.pelbevan.crmcaller.entity.bean;

public class IndustryBean {

    private String name;

    public String getName() {
        return name;
    }
}
