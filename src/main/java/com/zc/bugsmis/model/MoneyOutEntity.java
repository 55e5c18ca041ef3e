/*
 * Response holder with a code, a message and a data payload. The payload carries a balance, rule
 * text, cny and energy amounts as doubles, and a list of withdrawal options, each with an id and
 * its own cny, gold and energy amounts.
 */
package com.zc.bugsmis.model;

import java.util.List;

public class MoneyOutEntity {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public double balance;
        public String rule;
        public double cny;
        public double energy;
        public List<WithdrawTypesBean> withdrawTypes;

        public static class WithdrawTypesBean {

            public double cny;
            public int id;
            public double gold;
            public double energy;
        }
    }
}
