/*
 * An integer value paired with its label; both are set once in the constructor and are only read
 * afterwards.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

public class PieEntry {

    private int value;

    private String label;

    public PieEntry(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
