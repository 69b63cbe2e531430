/*
 * Holds one mobile-number string in a public field that also has accessors.
 */
package com.pelbevan.crmcaller.entity.spbean;

public class XMobile {
    public String xMobile;

    public String getxMobile() {
        return xMobile;
    }

    public void setxMobile(String xMobile) {
        this.xMobile = xMobile;
    }
}
