package com.ximalaya.ting.android.adsdk.bridge;

import android.content.Context;
import android.content.Intent;

/**
 * Delegate that handles the broadcasts the SDK's receiver gets (chosen by the intent's
 * "broadcast_delegate_name").
 */
public interface IBroadCast {

    void onReceive(Context context, Intent intent);
}
