/*
 * Holds a response's code, message and data; data's records list carries entries of id, title and
 * create_time. The entry getters return those same public fields, so field reads and getter reads
 * always agree.
 */
package com.zc.bugsmis.model;

import java.util.List;

/**
 * Code, data and message wrapper; data holds a page of notices.
 */
public class RecordEntity {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public List<RecordsBean> records;

        public static class RecordsBean {
            public int id;
            public String title;
            public String create_time;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
