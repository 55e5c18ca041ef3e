package com.belvelia.zc.model_comm.model;

import java.util.List;

/** The community groups (WeChat or QQ) users can join. */
public class CommunityEntity {
    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        /** The group number to copy. */
        public String number;
        public String groupName;
        /** "0" is a WeChat group, anything else a QQ group. */
        public String type;
    }
}
