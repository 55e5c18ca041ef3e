package com.belvelia.zc.model_comm.model;

/** The outcome of one lucky-wheel draw: the prize that was won. */
public class LuckyResultBean {
    public int code;
    public String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private LuckyInfoBean.DataBean.TurntableListBean turntableList;

        public LuckyInfoBean.DataBean.TurntableListBean getTurntableList() {
            return turntableList;
        }
    }
}
