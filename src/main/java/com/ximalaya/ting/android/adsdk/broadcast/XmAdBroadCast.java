package com.ximalaya.ting.android.adsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.InnerHelper;
import com.ximalaya.ting.android.adsdk.bridge.IBroadCast;

/**
 * The SDK's one receiver (target of the download notifications' PendingIntents, made by
 * helper.BroadcastHelper). The intent names its handler in "broadcast_delegate_name"; the
 * receiver asks InnerHelper for that delegate and hands the broadcast on.
 */
public class XmAdBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String delegateName = intent.getStringExtra("broadcast_delegate_name");
        if (TextUtils.isEmpty(delegateName)) {
            return;
        }
        IBroadCast delegate = InnerHelper.getInstance().getBroadCastDelegate(delegateName, this);
        if (delegate != null) {
            delegate.onReceive(context, intent);
        }
    }
}
