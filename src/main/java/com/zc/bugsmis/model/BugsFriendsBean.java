/*
 * Field holder for a code, message and data response. The data holds a friendNumber and sumCny as
 * strings, a single FriendsBean in pfriend, and a paged wrapper whose paging counters are strings
 * and whose records are FriendsBean entries.
 */
package com.zc.bugsmis.model;

import java.util.List;

public class BugsFriendsBean {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String friendNumber;
        public OnesBean ones;
        public String sumCny;
        public FriendsBean pfriend;

        public static class OnesBean {

            public String current;
            public boolean searchCount;
            public String pages;
            public String size;
            public String total;
            public List<?> orders;
            public List<FriendsBean> records;
        }
    }
}
