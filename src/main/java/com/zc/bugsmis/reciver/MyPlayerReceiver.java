/*
 * Broadcast receiver that only writes the action of each intent it receives to the log and takes
 * no other action; a null action is logged as the text "null".
 */
package com.zc.bugsmis.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyPlayerReceiver extends BroadcastReceiver {
    private static final String TAG = "MyPlayerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: "+intent.getAction());

    }
}
