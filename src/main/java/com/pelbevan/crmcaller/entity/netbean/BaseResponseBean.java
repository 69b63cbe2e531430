// The server envelope {"code","msg","data"}, parsed by Gson.
package com.pelbevan.crmcaller.entity.netbean;

public class BaseResponseBean<T> {

    private int code;       // 1 = success, 10001 = login expired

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
