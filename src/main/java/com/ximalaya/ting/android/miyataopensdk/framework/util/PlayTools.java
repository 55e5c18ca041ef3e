package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.Context;

/**
 * Player shortcuts of the play page.
 */
public class PlayTools {

    /**
     * Pauses the player (e.g. when the playing sound turns out to be off the shelf).
     */
    public static void pausePlayback(Context context) {
        PlayerControl2.pausePlayback(context);
    }
}
