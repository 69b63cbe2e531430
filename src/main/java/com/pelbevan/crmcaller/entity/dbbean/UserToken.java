/*
 * Holds one token string behind a plain getter and setter, with no validation.
 */
package com.pelbevan.crmcaller.entity.dbbean;

public class UserToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
