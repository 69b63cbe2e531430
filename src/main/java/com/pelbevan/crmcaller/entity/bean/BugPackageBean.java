/*
 * Holds one BuyResponseResult in a field named data, with a plain getter and setter.
 */
package com.pelbevan.crmcaller.entity.bean;

public class BugPackageBean {
    private BuyResponseResult data;

    public BuyResponseResult getData() {
        return data;
    }

    public void setData(BuyResponseResult data) {
        this.data = data;
    }
}
