package com.ximalaya.ting.android.adsdk.videoui;

/**
 * What AdVideoController tells its AdVideoView: the video of binding id started (hide the cover),
 * or the cover must show again (the player prepares anew).
 */
interface VideoStartListener {
    void onVideoStarted(long id);

    void reloadCover();
}
