package com.zc.bugsmis.model;

/**
 * Code and message of a sign-in; the message tells the user the result.
 */
public class SignResponseBean {

    public int code;
    public String message;
}
