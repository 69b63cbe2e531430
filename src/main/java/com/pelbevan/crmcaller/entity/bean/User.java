/*
 * Read-only user record with ids and int codes, profile strings, a list of call_type strings, the
 * telUser, telPwd and sip_host strings, and a CallConfigBean. There are no setters, so fields are
 * only filled from outside the class, and unset fields stay null or 0.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class User {

    private int id;

    private String mobile;

    private String avatar;

    private String user_nickname;

    private int user_type;

    private int message_switch;

    private int is_directory;

    private int card_type;

    /**
     * Null when never filled, so it needs a null check before iterating.
     */
    private List<String> call_type;

    private String telUser;

    private String telPwd;

    private String sip_host;

    private CallConfigBean call_config;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getMessage_switch() {
        return message_switch;
    }

    public int getIs_directory() {
        return is_directory;
    }

    public int getCard_type() {
        return card_type;
    }

    public List<String> getCall_type() {
        return call_type;
    }

    public String getTelUser() {
        return telUser;
    }

    public String getTelPwd() {
        return telPwd;
    }

    public String getSip_host() {
        return sip_host;
    }

    public CallConfigBean getCall_config() {
        return call_config;
    }
}
