/*
 * Wraps one MobileStatus in a public data field that also has a getter and setter.
 */
package com.pelbevan.crmcaller.entity.bean;

public class MobileData {
    public MobileStatus data;

    public MobileStatus getData() {
        return data;
    }

    public void setData(MobileStatus data) {
        this.data = data;
    }
}
