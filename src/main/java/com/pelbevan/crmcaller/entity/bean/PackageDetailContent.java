/*
 * Read-only record of a nickname, a mobile, an int month_num and a create_time held as a long.
 * Nothing in the class sets these fields.
 */
package com.pelbevan.crmcaller.entity.bean;

public class PackageDetailContent {

    private String user_nickname;

    private String mobile;

    private int month_num;

    private long create_time;

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMonth_num() {
        return month_num;
    }

    public long getCreate_time() {
        return create_time;
    }
}
