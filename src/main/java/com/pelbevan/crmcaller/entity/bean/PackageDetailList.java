package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a List of PackageDetail entries, readable only through its getter.
 */
public class PackageDetailList {
    private List<PackageDetail> list;

    public List<PackageDetail> getList() {
        return list;
    }
}
