/*
 * Holds ad slot and app IDs: two are strings and four are longs.
 */
package com.zc.bugsmis.config.tencent;

public class TencentConstant {

    //开屏
        public  static final String Splash_Key="2052787639543957";

        /**
         * Stored as a long, unlike Splash_Key and APP_ID, which are strings.
         */
        public  static final  long ChaPin=9072486639851480L;
    //信息流
        public  static final  long KS_XinXi=1052783649654443L;

        public  static final  long KS_Rew=7990000007L;
    //横幅
        public  static final  long HengFu=7092187699259447L;

        public  static final String APP_ID="YOUR_TENCENT_APP_ID";

}
