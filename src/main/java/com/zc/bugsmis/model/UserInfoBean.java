package com.zc.bugsmis.model;

/**
 * Code, data and message wrapper; data is the signed-in user's profile.
 */
public class UserInfoBean {

    public int code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public long id;
        public String name;
        public String invitationCode;
        public String icon;
        /** Team level: "S", "SS", "SSS" or another grade. */
        public String teamName;
        /** Minutes listened. */
        public int listenTime;
        /** Minutes played. */
        public int playTime;
        public int teamNumber;
        /** The bound Alipay account; null while none is bound. */
        public String zfbId;
        /** 1 once the new-user red envelope has been claimed. */
        public int newWelfare;
        /** 1 once the user's inviter has been filled in. */
        public int bindingInvitation;
    }
}
