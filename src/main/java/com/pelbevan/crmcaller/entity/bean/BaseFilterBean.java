/*
 * Abstract base for filter items, each exposing a display name, an id and a settable selection
 * status.
 */
package com.pelbevan.crmcaller.entity.bean;

public abstract class BaseFilterBean<T extends BaseFilterBean> {
    public abstract String getItemName();
    public abstract int getId();
    public abstract int getSelecteStatus();
    public abstract void setSelecteStatus(int status);
}
