/*
 * Holds one list of UncallInfo entries plus the last_page value delivered with them; the getters
 * return the stored fields.
 */
package com.pelbevan.crmcaller.task.bean;

import java.util.List;

public class UncallList {

    private int last_page;
    private List<UncallInfo> list;

    public int getLast_page() {
        return last_page;
    }

    public List<UncallInfo> getList() {
        return list;
    }
}
