// Stand-in for the app's missing BuyResponseResult: the company balance left after buying/renewing a package (written from the app's callers).
package com.pelbevan.crmcaller.entity.bean;

public class BuyResponseResult {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
