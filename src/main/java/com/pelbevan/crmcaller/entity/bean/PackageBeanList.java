package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a List of PackageBean entries exposed only through a getter.
 */
public class PackageBeanList {
    private List<PackageBean> list;

    public List<PackageBean> getList() {
        return list;
    }
}
