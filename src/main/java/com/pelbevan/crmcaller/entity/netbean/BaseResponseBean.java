// Stand-in for the app's missing BaseResponseBean: the server envelope {"code","msg","data"}, parsed by Gson (written from the app's callers).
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
