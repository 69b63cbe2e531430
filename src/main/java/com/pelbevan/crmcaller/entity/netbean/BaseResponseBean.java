/*
 * Read-only envelope of code, msg and typed data; WhitelistQueryFragment treats code 1 as success
 * and otherwise shows msg.
 */
package com.pelbevan.crmcaller.entity.netbean;

public class BaseResponseBean<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
