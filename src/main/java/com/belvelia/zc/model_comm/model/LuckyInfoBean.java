package com.belvelia.zc.model_comm.model;

import java.util.List;

/** The lucky wheel: its prizes in wheel order, today's draws and the rules. */
public class LuckyInfoBean {
    public int code;
    public String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int currentCount;
        private int maxCount;
        /** Rule lines separated by ";". */
        public String rule;
        private List<TurntableListBean> turntableList;

        public int getCurrentCount() {
            return currentCount;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public List<TurntableListBean> getTurntableList() {
            return turntableList;
        }

        public static class TurntableListBean {
            private int id;
            /** The prize as shown on the wheel, e.g. "100金币". */
            private String money;

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
