package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IXmLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;

/**
 * Base of the state recorders: makes a trace logger for a sub type and sends it.
 */
public abstract class StateRecorderBase {

    protected final IXmLogger createLogger(String subType) {
        return ImportSDKHelper.newXmLogger("XmAd", subType);
    }

    protected final void sendLog(IXmLogger log) {
        if (log != null) {
            log.toLog();
        }
    }
}
