package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

/**
 * Holds a List of PackageDetailContent entries exposed only through a getter.
 */
public class PackageDetailContentList {
    private List<PackageDetailContent> list;

    public List<PackageDetailContent> getList() {
        return list;
    }
}
