/*
 * Holds one list of TaskItemInfo entries together with the last_page value delivered alongside
 * them.
 */
package com.pelbevan.crmcaller.task.bean;

import java.util.List;

public class TaskList {

    private List<TaskItemInfo> list;
    private int last_page;

    public List<TaskItemInfo> getList() {
        return list;
    }

    public int getLast_page() {
        return last_page;
    }
}
