/*
 * Holds a list of TaskMissedCall entries; getList returns the stored list reference itself.
 */
package com.pelbevan.crmcaller.task.bean;

import java.util.List;

public class MissedCallList {

    private List<TaskMissedCall> list;

    public List<TaskMissedCall> getList() {
        return list;
    }
}
