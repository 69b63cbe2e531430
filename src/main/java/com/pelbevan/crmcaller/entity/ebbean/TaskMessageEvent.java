/*
 * Mutable holder for three ints, id, resource_type and task_type, each with a plain getter and
 * setter; all start at 0 and nothing checks their ranges.
 */
package com.pelbevan.crmcaller.entity.ebbean;

public class TaskMessageEvent {

    private int id;

    private int resource_type;

    private int task_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }
}
