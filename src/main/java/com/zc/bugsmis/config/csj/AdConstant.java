/*
 * Ad unit code IDs as string constants, plus a 1080 by 1920 design width and height as int
 * constants.
 */
package com.zc.bugsmis.config.csj;

public class AdConstant {




    public static final String CSJ_codeId="887642625";
    public static final String CSJ_codeId_COINOUT="947382939";
    public static final String CSJ_codeId_earninges="947348487";

    public static final String CSJ_codeId_EXChange="947382928";

    public  static final  int   CSJ_DevW=1080;
    public  static final  int   CSJ_DevH=1920;




}
