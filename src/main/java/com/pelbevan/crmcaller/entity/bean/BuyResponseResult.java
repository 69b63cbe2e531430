/*
 * Holds a single balance value, stored as a string rather than a number.
 */
package com.pelbevan.crmcaller.entity.bean;

public class BuyResponseResult {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
