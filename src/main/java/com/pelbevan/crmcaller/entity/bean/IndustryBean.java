// Stand-in for the app's missing IndustryBean: an industry choice (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class IndustryBean {

    private String name;

    public String getName() {
        return name;
    }
}
