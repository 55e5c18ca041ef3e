/*
 * Response holder with a code and a message whose data carries award and nowStr strings plus an
 * int status.
 */
package com.zc.bugsmis.model;

public class SleepInfo {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String award;
        public String nowStr;
        public int status;
    }
}
