package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a list of OpenSeaUncallInfo entries and a last_page number, each with only a getter.
 */
public class OpenSeaUncallList {
    private List<OpenSeaUncallInfo> list;
    private int last_page;

    public List<OpenSeaUncallInfo> getList() {
        return list;
    }

    public int getLast_page() {
        return last_page;
    }
}
