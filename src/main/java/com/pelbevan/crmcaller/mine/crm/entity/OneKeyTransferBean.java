/*
 * Pairs an id and a user nickname, exposed only through getters, with a selected flag that callers
 * can change; the flag starts false.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class OneKeyTransferBean {

    private String id;

    private String user_nickname;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
