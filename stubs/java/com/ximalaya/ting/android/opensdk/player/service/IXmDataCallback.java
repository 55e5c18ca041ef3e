/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   receives the pages XmPlayerManager.getNextPlayList / getPrePlayList load into the play list (AIDL style; the
   stand-in calls it on the main thread). onDataReady: the new tracks, whether further pages exist in that
   direction, and true when the page went after the list (next page), false when before it (previous page). */
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface IXmDataCallback extends IInterface {
    void onDataReady(List<Track> list, boolean hasMore, boolean isNextPage) throws RemoteException;

    void onError(int code, String message, boolean isNextPage) throws RemoteException;
}
