/*
 * Immutable holder of a name and three ints, type, icon and selected, all set once by the
 * constructor; selected is an int, so callers decide which values mean selected.
 */
package com.pelbevan.crmcaller.task.bean;

public class CompanyResourceBean {

    private String name;

    private int type;

    private int icon;

    private int selected;

    public CompanyResourceBean(String name, int type, int icon, int selected) {
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelected() {
        return selected;
    }
}
