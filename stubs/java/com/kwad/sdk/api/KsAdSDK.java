/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: the entry point.
 * init accepts any config (there is nothing to set up); getLoadManager() never returns null,
 * even before init. */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        return sdkConfig != null;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
