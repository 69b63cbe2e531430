/*
 * Holds one user's id, nickname, avatar string and a count for a usage statistics list; nothing in
 * the class assigns its fields.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

/**
 * 类描述 使用统计列表
 */
public class DayStatisticsBean {
    private int user_id;
    private int num;
    private String user_nickname;
    private String avatar;

    public int getUser_id() {
        return user_id;
    }

    public int getNum() {
        return num;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
