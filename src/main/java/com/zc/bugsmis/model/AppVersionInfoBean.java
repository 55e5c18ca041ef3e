/*
 * Plain field holder for a response with a numeric code, a message and a payload carrying content
 * text, a flag, an id, a creation time, an Android URL and a versionCode stored as a double.
 */
package com.zc.bugsmis.model;

public class AppVersionInfoBean {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String content;
        public int flag;
        public int id;
        public String createTime;
        public String androidUrl;
        public double versionCode;
    }
}
