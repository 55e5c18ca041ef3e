package com.zc.bugsmis.model;

import java.util.List;

/**
 * Code, data and message wrapper; data is the 30-day sign-in calendar.
 */
public class SignRecordBean {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        /** Today's 1-based place in the cycle. */
        public String day;
        public List<SignRecordsBean> signRecords;

        public static class SignRecordsBean {
            /** The day's 1-based place in the cycle, sent back for a make-up sign. */
            public String id;
            public String award;
            /** "0" while not signed. */
            public String flag;
            /** 1 for a big red-envelope day. */
            public int type;

            public String getId() {
                return id;
            }

            public String getAward() {
                return award;
            }

            public String getFlag() {
                return flag;
            }

            public int getType() {
                return type;
            }
        }
    }
}
