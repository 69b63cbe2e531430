/*
 * Holds a single task_type code, read-only; the field comment names codes 1 and 2.
 */
package com.pelbevan.crmcaller.entity.bean;

public class TaskIdBean {

    /**
     * task_type : 01
     */

    private int task_type;//1退回客户银库的次数  2撤回离职员工客户的次数

    public int getTask_type() {
        return task_type;
    }

}
