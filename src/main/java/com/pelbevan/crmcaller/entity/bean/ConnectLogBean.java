/*
 * Read-only record with an avatar, a nickname, a create_time held as a long, status and grade
 * names, remarks and an int remind_status. Without setters or a constructor, it is only filled
 * from outside the class.
 */
package com.pelbevan.crmcaller.entity.bean;

public class ConnectLogBean {

    private String avatar;

    private String user_nickname;

    private long create_time;

    private String custom_status_name;

    private String custom_grade_name;

    private String remarks;

    private int remind_status;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getCustom_status_name() {
        return custom_status_name;
    }

    public String getCustom_grade_name() {
        return custom_grade_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getRemind_status() {
        return remind_status;
    }
}
