package com.belvelia.zc.model_comm.model;

/**
 * The server's common answer {code, message, data} when data is a single value (a token, an
 * amount), read as a string.
 */
public class BaseModel {
    public int code;
    public String message;
    public String data;

    @Override
    public String toString() {
        return "BaseModel{code=" + code + ", message='" + message + "', data='" + data + "'}";
    }
}
