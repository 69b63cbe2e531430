/*
 * Package entry with a public id, a name, an int money value, content text and a selected flag
 * that has a setter. It is Serializable and has no transient fields, so every field, selected
 * included, goes into its serialized form.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.io.Serializable;

public class PackageBean implements Serializable {

    public int id;

    private String package_name;

    private int money;

    private String content;

    private boolean selected;

    public String getPackage_name() {
        return package_name;
    }

    public int getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
