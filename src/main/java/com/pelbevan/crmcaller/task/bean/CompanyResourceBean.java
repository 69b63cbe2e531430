// A resource-type choice (regular / AI) in the task popup; the getters serve CompanyTaskSortAdapter.
package com.pelbevan.crmcaller.task.bean;

public class CompanyResourceBean {

    private String name;

    private int type;               // resource_type: 0 regular, 1 AI

    private int icon;

    private int selected;           // 1 = the current choice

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
