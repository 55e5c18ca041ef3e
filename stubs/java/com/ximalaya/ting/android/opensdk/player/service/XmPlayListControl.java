/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   play-list settings; PlayMode says how the player moves through the list. */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        /** in order, stop after the last */
        PLAY_MODEL_LIST,
        /** in order, the last is followed by the first */
        PLAY_MODEL_LIST_LOOP,
        /** a random other sound */
        PLAY_MODEL_RANDOM,
        /** repeat the current sound (next/previous still move) */
        PLAY_MODEL_SINGLE_LOOP;

        /** The mode with this ordinal (PLAY_MODEL_LIST when out of range). */
        public static PlayMode getIndex(int index) {
            PlayMode[] all = values();
            return index >= 0 && index < all.length ? all[index] : PLAY_MODEL_LIST;
        }
    }
}
