/*
 * Wraps a single CallInfoBean in a field named data, exposed through a getter and setter.
 */
package com.pelbevan.crmcaller.entity.bean;

public class CallInfoDateBean {

    private CallInfoBean data;

    public CallInfoBean getData() {
        return data;
    }

    public void setData(CallInfoBean data) {
        this.data = data;
    }


}
