/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the player service. The stand-in plays in the application's process (XmPlayerManager), so nothing needs to
   start this service; when a host starts it, getPlayerSrvice() returns it and it reports the player's sound. */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class XmPlayerService extends Service {
    private static XmPlayerService running;

    /** The running service, null when none runs. */
    public static XmPlayerService getPlayerSrvice() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        if (running == this) running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public PlayableModel getCurrPlayModel() {
        return XmPlayerManager.getInstance(this).getCurrSound();
    }
}
