/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the content server's answer to a record upload (how many records it took). */
package com.ximalaya.ting.android.opensdk.model;

public class PostResponse {
    private int code;
    private String msg;
    private int count;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public int getCount() { return count; }
}
