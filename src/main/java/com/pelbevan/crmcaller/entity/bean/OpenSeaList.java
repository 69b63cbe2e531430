package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a list of OpenSeaInfo entries together with last_page, both readable only through getters.
 */
public class OpenSeaList {
    private int last_page;

    private List<OpenSeaInfo> list;

    public int getLast_page() {
        return last_page;
    }

    public List<OpenSeaInfo> getList() {
        return list;
    }
}
