/*
 * Commands and queries for driving a player: start, seek, pause, resume, stop, reset, position,
 * duration and volume.
 */
package com.ximalaya.ting.android.adsdk.base.video;

public interface PlayerControl {
    void start();

    void seekTo(int pos);

    void pause();

    boolean isPlaying();

    void stop();

    void reset();

    void resume();

    int getCurPos();

    int getDuration();

    float getVolume();

}
