package com.belvelia.zc.model_comm.util;

public class StringUtils {
    /** s itself, or def when s is null. */
    public static String notNullToResp(String s, String def) {
        return s == null ? def : s;
    }
}
