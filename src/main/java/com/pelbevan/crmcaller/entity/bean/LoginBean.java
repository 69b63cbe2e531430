// Stand-in for the app's missing LoginBean: login/register result {token, user} (written from the app's callers).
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
