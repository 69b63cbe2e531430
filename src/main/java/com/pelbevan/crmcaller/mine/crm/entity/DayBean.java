/*
 * One chart point: a time label string and an int count that is 0 when unset.
 */
package com.pelbevan.crmcaller.mine.crm.entity;

public class DayBean {

    private int num;
    private String time;

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }
}
