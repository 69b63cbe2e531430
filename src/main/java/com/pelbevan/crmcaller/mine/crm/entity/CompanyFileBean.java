/*
 * Holds a name, a user nickname, a long create time and content behind getters; nothing in the
 * class assigns them, so they stay null or 0 unless filled from outside.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class CompanyFileBean {

    private String name;

    private String user_nickname;

    private long create_time;

    private String content;

    public String getName() {
        return name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }
}
