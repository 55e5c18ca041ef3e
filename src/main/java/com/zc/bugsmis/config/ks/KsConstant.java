/*
 * Holds one app ID string and eight slot IDs as public static long constants.
 */
package com.zc.bugsmis.config.ks;

public class KsConstant {

        public  static final String KS_ID="YOUR_KS_APP_ID";


        /**
         * The L suffix is required because these values exceed the int maximum of 2147483647.
         */
        public  static final  long KS_Fill=8003000002L;
        public  static final  long KS_ChaPin=8003000003L;
        public  static final  long KS_Draw=8003000004L;
        public  static final  long KS_Feed=8003000005L;


        public  static final  long KS_Rew=8003000013L;
        public  static final  long KS_Splash_Key=8003000022L;
        public  static final  long KS_CONTENT_PAGE=8003000015L;
        public  static final  long KS_NeiRong=8003000006L;

}
