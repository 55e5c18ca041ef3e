package com.ximalaya.ting.android.adsdk.bridge.util;

import android.util.Log;

import com.ximalaya.ting.android.adsdk.NotInitializedException;
import com.ximalaya.ting.android.adsdk.bridge.XmAdBaseException;
import com.ximalaya.ting.android.adsdk.external.IBaseLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;

/**
 * Reports a failed ad load to its listener as an ISDKCode code and message, on the calling thread.
 * A null listener is ignored.
 */
public final class ErrorCallBackUtil {
    private static final String TAG = "AdSDK";

    private ErrorCallBackUtil() {
    }

    /**
     * A call before init becomes ERROR_CODE_NO_INIT; any other exception ERROR_CODE_CREASH_ERROR
     * with the exception's text.
     */
    public static void errorCallBack(IBaseLoadListener listener, Exception e) {
        if (e instanceof NotInitializedException) {
            errorCallBack(listener, ISDKCode.ERROR_CODE_NO_INIT);
        } else if (e instanceof XmAdBaseException) {
            errorCallBack(listener, ((XmAdBaseException) e).getCode(), e.getMessage());
        } else {
            errorCallBack(listener, ISDKCode.ERROR_CODE_CREASH_ERROR,
                    ISDKCode.CODE_MAPPING.get(ISDKCode.ERROR_CODE_CREASH_ERROR) + ": " + e);
        }
    }

    public static void errorCallBack(IBaseLoadListener listener, int code) {
        errorCallBack(listener, code, ISDKCode.CODE_MAPPING.get(code));
    }

    public static void errorCallBack(IBaseLoadListener listener, int code, String message) {
        Log.w(TAG, "ad load error " + code + ": " + message);
        if (listener != null) {
            listener.onLoadError(code, message);
        }
    }
}
