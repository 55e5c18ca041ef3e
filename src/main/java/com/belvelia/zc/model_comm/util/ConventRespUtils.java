package com.belvelia.zc.model_comm.util;

/**
 * Judges a response code, either the HTTP status or the code in the body's wrapper.
 */
public class ConventRespUtils {
    /** Bus channel on which an expired or invalid login is announced; BaseActivity answers it with reLogin(). */
    public static final String RE_LOGIN = "reLogin";

    /** True for a 2xx code. 401 means the token is no longer valid: the user must sign in again. */
    public static boolean parResp(String code) {
        if (code == null) return false;
        code = code.trim();
        if ("401".equals(code)) {
            LiveDataBus.get().with(RE_LOGIN).postValue(1);
            return false;
        }
        return code.length() == 3 && code.startsWith("2");
    }
}
