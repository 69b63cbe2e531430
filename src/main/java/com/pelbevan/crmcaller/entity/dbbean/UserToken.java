// Stand-in for the app's missing UserToken: the login token kept by DatabaseManager (written from the app's callers).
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
