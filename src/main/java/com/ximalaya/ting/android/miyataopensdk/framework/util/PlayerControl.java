/*
 * Static shortcuts for player actions, each fetching the XmPlayerManager instance for the given
 * context. Seeking and a 15 second rewind go straight to the player, while play/pause first
 * checks, when playback is about to start, that the track may be heard. The two predicates judge a
 * Track's free-listen and playable state from its own flags.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.Context;

import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * 播放器的操作
 */
public class PlayerControl {

    /**
     * Passes the position straight to the player; the 15000 step below treats it as milliseconds.
     */
    public static void seekTo3(Context context,int seekToPos){
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(context);
        xmPlayerManager.seekTo(seekToPos);
    }

    /**
     * 退15秒
     */
    public static void rewind15s(Context context) {
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(context);
        int currPosition = xmPlayerManager.getPlayCurrPositon();
        // Clamped at the start: 40000 gives 25000, and 9000 gives 0 instead of a negative
        // position.
        int newPosition = Math.max(currPosition - 15000, 0);
        seekTo3(context, newPosition);
    }

    public static void startPlayback(Context context) {
        PlayerControl2.playNext2(context);
    }

    public static void stopPlayback(Context context) {
        PlayerControl2.playPrevious(context);
    }

    /**
     * The purchase check runs only when playback would start; pausing a playing track never
     * checks. A null sound info or a null track skips the check.
     */
    public static void playWithCheck(Context context,PlayingSoundInfo playingSoundInfo){
        if (!XmPlayerManager.getInstance(context).isPlaying()) {
            if (playingSoundInfo != null) {
                Track track = playingSoundInfo.trackInfo2Track();
                //需要购买后才能收听
                if ( track != null && !track.canPlayTrack() && !PlayerControl2.isPlayable(track) ) {
                    ToastUtil.showWarn("购买后才能收听哦");
                    return;
                }
            }
        }
        PlayerControl2.togglePlayback(context);
    }

    /**
     * 是否为免费试听
     */
    public static boolean isVipFreeListen(Track track) {
        // A null track counts as not free to listen.
        if (track == null) {
            return false;
        }
        return track.getVipFreeListen();
    }

    /**
     * 是否可播放
     */
    public static boolean isPlayable(Track track) {
        if (track == null) {
            return false;
        }
        // Playable when authorized, free, or not paid; only a paid, non-free, unauthorized track
        // returns false.
        if (track.isAuthorized() || track.isFree() || !track.isPaid()) {
            return true;
        } else {
            return false;
        }
    }

}
