/*
 * Immutable pair of a name and an int tid, both fixed by the constructor.
 */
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
