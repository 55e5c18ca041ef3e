/*
 * Response holder with a code and a message whose data carries earnings and signCount, both kept
 * as strings.
 */
package com.zc.bugsmis.model;

public class RewardRspEntity {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String earnings;
        public String signCount;
    }
}
