/*
 * Builds an Intent aimed at a receiver class that is loaded by name at runtime, tagging it with a
 * delegate class name. It also maps such a delegate name back to a broadcast handler that wraps a
 * receiver. The extra key written here and the names matched in the switch must agree for the
 * round trip to work.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.adsdk.bridge.IBroadCast;
import com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast;

/**
 * 广播助手
 */
public final class BroadcastHelper {

    /**
     * 创建广播 Intent
     *
     * @param context  上下文
     * @param delegate 委托类
     * @return Intent 实例
     */
    public static Intent createBroadcastIntent(Context context, String delegate) {
        // Stays null and is returned as null when the receiver class cannot be loaded, so callers
        // must check the result before sending it.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.ximalaya.ting.android.adsdk.broadcast.XmAdBroadCast"));
            intent.putExtra("broadcast_delegate_name", delegate);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * 根据 delegate 类创建广播
     *
     * @param delegate 委托
     * @return 广播
     */
    private static IBroadCast createBroadcast(String delegate, BroadcastReceiver broadcastReceiver) {
        IBroadCast broadcast = null;
        // Only one delegate name is recognised and any other string yields null; a null delegate
        // throws from the string switch.
        switch (delegate) {
            case "com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast":
                broadcast = new XmDownloadNotificationBroadcast(broadcastReceiver);
                break;
        }

        return broadcast;
    }
}
