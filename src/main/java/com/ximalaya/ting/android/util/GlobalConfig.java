package com.ximalaya.ting.android.util;

import com.google.gson.Gson;

import java.util.regex.Pattern;

/**
 * GlobalConfig - 全局配置和共享工具
 *
 * <p>
 * 包含全局共享的配置和工具类实例：
 * <ul>
 *   <li>NEWLINE_PATTERN：换行符正则表达式</li>
 *   <li>globalLastTimeStamp：全局最后时间戳</li>
 *   <li>gson：共享的 Gson 实例</li>
 * </ul>
 * </p>
 *
 */
public class GlobalConfig {

    /** 换行符正则表达式模式 */
    public static final Pattern NEWLINE_PATTERN = Pattern.compile("\n");
    
    /** 全局最后时间戳 */
    public static long globalLastTimeStamp = 0;

    /** 埋点事件序号，每发送一条加一 */
    public static long sequence = 1L;

    /** 全局共享的 Gson 实例 */
    public static Gson gson = new Gson();
}
