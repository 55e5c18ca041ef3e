package com.zc.bugsmis.model;

import java.util.List;

/**
 * Code, data and message wrapper; data is a page of the user's ledger.
 */
public class WalletAssetEntity {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public List<RecordsBean> records;

        public static class RecordsBean {
            /** "yyyy-MM-dd HH:mm:ss". */
            public String createTime;
            /** What the entry is, e.g. 提现, 签到. */
            public String tname;
            /** "0" pending review, "1" to be paid, "2" paying, "3" paid, "4" rejected. */
            public String status;
            /** "0" income, anything else expense. */
            public String addOrSub;
            public String money;
            public String energy;
            public String number;
        }
    }
}
