/*
 * Common contract of the SurfaceView and TextureView renderers: a player is attached to the view's
 * surface, and RenderCallback reports that surface being ready, resized or destroyed.
 */
package com.ximalaya.ting.android.adsdk.base.video;

import android.view.View;

interface RenderView {
    void setRenderCallback(RenderCallback callback);

    boolean attachPlayer(AdMediaPlayer player);

    int getType();

    void setAdjustToVideoSize(boolean adjustToVideoSize);

    boolean isSurfaceValid();

    interface RenderCallback {
        void onReady(View renderView);

        void onSizeChanged();

        void onAttached();

        void onDestroyed();
    }
}
