// Stand-in for the app's missing SortSelectedBean: a sort/filter choice in a popup; getName serves PopupSortAdapter (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class SortSelectedBean {

    private String name;

    private int tid;

    public SortSelectedBean(String name, int tid) {
        this.name = name;
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public int getTid() {
        return tid;
    }
}
