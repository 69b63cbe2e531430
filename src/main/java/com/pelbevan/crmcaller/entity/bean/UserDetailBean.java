/*
 * Wraps one UserDetail under the key data, with a plain getter and setter.
 */
package com.pelbevan.crmcaller.entity.bean;

public class UserDetailBean {

    private UserDetail data;

    public UserDetail getData() {
        return data;
    }

    public void setData(UserDetail data) {
        this.data = data;
    }


}
