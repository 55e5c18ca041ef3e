package com.zc.bugsmis.model;

/**
 * Code, data and message wrapper; data is the user's welfare state for today.
 */
public class WelfareInfoBean {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        /** Today's sign-in reward. */
        public String money;
        /** Days signed in this 30-day cycle. */
        public int signCount;
        /** Gold, a whole number. */
        public String balance;
        public String balanceCny;
        public int dayVideoCount;
        public int currentCount;
        /** 1 when signed in today. */
        public int signFlag;
    }
}
