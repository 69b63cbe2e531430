/*
 * Pairs a token string with a User object; either may be null.
 */
package com.pelbevan.crmcaller.entity.bean;

public class LoginBean {

    private String token;

    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
