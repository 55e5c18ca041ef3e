/* Stand-in for the GDT / Youlianghui ad SDK (com.qq.e), which no registry serves: why no ad came. */
package com.qq.e.comm.util;

public class AdError {
    /** Code the stand-in uses for "no ad to show". */
    public static final int NO_AD = 1;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad (stand-in)");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
