package com.zc.bugsmis.model;

import java.util.List;

/**
 * Code, data and message wrapper; data is a list of lucky-draw wins.
 */
public class AllLuckyResult {

    public int code;
    public String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String createTime;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
