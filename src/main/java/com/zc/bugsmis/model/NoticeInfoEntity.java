package com.zc.bugsmis.model;

/**
 * Code, data and message wrapper; data is one notice with its text.
 */
public class NoticeInfoEntity {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public String title;
        public String create_time;
        public String content;
    }
}
