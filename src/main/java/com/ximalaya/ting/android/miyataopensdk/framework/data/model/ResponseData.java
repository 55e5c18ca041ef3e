package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

/**
 * The envelope every h5-site answer comes in: {"code":0,"msg":"","data":...}. code 0 is success;
 * data is whatever the TypeToken of the request names, and may be null.
 */
public class ResponseData<T> {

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
