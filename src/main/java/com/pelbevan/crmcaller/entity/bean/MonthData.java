/*
 * Value of a year, a month and a selected flag, all fixed by the constructor and never changed
 * afterwards. The constructor checks no ranges.
 */
package com.pelbevan.crmcaller.entity.bean;

public class MonthData {

    private int year;

    private int month;

    private boolean selected;

    public MonthData(int year, int month, boolean selected) {
        this.year = year;
        this.month = month;
        this.selected = selected;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public boolean isSelected() {
        return selected;
    }
}
