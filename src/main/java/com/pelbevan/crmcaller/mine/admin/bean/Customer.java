/*
 * Pairs a grade code and grade name with a count; the class has only getters, so nothing here
 * changes them.
 */
package com.pelbevan.crmcaller.mine.admin.bean;

/**
 * 类描述 个数集合
 */
public class Customer {
    private int custom_grade;
    private int num;
    private String grade_name;

    public int getCustom_grade() {
        return custom_grade;
    }

    public int getNum() {
        return num;
    }

    public String getGrade_name() {
        return grade_name;
    }
}
