package com.ximalaya.ting.android.util;

import android.util.Log;

/**
 * DebugLogger - 调试日志工具类
 *
 * <p>
 * 仅在调试开关打开时输出日志信息。
 * </p>
 */
public class DebugLogger {

    /**
     * 调试模式开关，默认关闭
     */
    public static boolean debugEnabled;

    /**
     * 输出调试日志
     *
     * @param TAG 日志标签
     * @param content 日志内容
     */
    public static void log(String TAG,String content){
        if(debugEnabled){
            // Concatenating with "" turns a null content into the text "null" before it reaches
            // Log.d.
            Log.d(TAG,""+content);
        }
    }


}
