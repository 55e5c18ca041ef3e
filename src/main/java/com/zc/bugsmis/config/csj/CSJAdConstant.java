/*
 * Holds fixed shared values: a width and height pair and five ad slot ID strings, each exposed as
 * a public static final constant.
 */
package com.zc.bugsmis.config.csj;

/**
 * 穿山甲广告常量-广告位id
 */
public class CSJAdConstant {
    /**
     * 1080 by 1920 gives a 9:16 portrait ratio.
     */
    public static final int CSJ_DevW = 1080;
    public static final int CSJ_DevH = 1920;
    public static final String CSJ_codeId = "YOUR_CSJ_CODE_ID";
    public static final String CSJ_codeId_earninges = "YOUR_CSJ_CODE_ID_EARNINGS";
    public static final String CSJ_codeId_EXChange = "YOUR_CSJ_CODE_ID_EXCHANGE";
    public static final String CSJ_codeId_COINOUT = "YOUR_CSJ_CODE_ID_COINOUT";
    public static final String CSJ_codeId_Feed = "YOUR_CSJ_CODE_ID_FEED";
}
