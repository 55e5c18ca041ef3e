/*
 * Renders video onto a TextureView. Each available SurfaceTexture is wrapped in a Surface that
 * this view creates, and attachPlayer hands that Surface to the player while it is valid.
 * onMeasure can fit the view to the video's aspect ratio. Because this class creates the Surface,
 * it also releases it when the texture is destroyed.
 */
package com.ximalaya.ting.android.adsdk.base.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

final class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener, RenderView {
    private Surface surface;
    private AdMediaPlayer player;
    private boolean adjustToVideoSize;
    RenderCallback renderCallback;

    TextureRenderView(Context context) {
        super(context, null);
        setSurfaceTextureListener(this);
    }

    @Override
    public final boolean attachPlayer(AdMediaPlayer newPlayer) {
        // Kept even on failure, so the destroy path can detach it and onMeasure can read its video
        // size.
        player = newPlayer;
        if (player != null && isSurfaceValid())
            player.setSurface(surface);
        else
            return false;
        return true;
    }

    @Override
    public final void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final boolean isSurfaceValid() {
        return surface != null && surface.isValid();
    }

    @Override
    public final void setAdjustToVideoSize(boolean adjustToVideoSize) {
        this.adjustToVideoSize = adjustToVideoSize;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture in a Surface that this view owns and releases on destroy.
        surface = new Surface(surfaceTexture);
        if (renderCallback != null) renderCallback.onReady(this);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (renderCallback != null) renderCallback.onSizeChanged();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Listeners hear of the loss first. The field is then cleared so isSurfaceValid turns
        // false, the player is detached, and only then is the Surface released, so the player
        // never holds a released surface.
        if (renderCallback != null) renderCallback.onDestroyed();
        Surface oldSurface = surface;
        surface = null;
        if (player != null) player.setSurface(null);
        if (oldSurface != null) oldSurface.release();
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!adjustToVideoSize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Both sizes are 0 without a player.
        int videoWidth = player != null ? player.getVideoWidth() : 0;
        int videoHeight = player != null ? player.getVideoHeight() : 0;
        if (videoWidth != 0 && videoHeight != 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // for compatibility, we adjust size based on aspect ratio
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    widthSpecSize = videoWidth * heightSpecSize / videoHeight;
                } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    heightSpecSize = videoHeight * widthSpecSize / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int height = videoHeight * widthSpecSize / videoWidth;
                // For example, a 1280x720 video at exact width 1080 needs height 720*1080/1280 =
                // 607. With no AT_MOST limit below 607, that becomes the height.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    heightSpecSize = heightSpecSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    heightSpecSize = height;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // For example, exact height 600 gives width 1280*600/720 = 1066 for a 1280x720
                // video; an AT_MOST width of 800 keeps 800 with MEASURED_STATE_TOO_SMALL set.
                int width = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    widthSpecSize = widthSpecSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    widthSpecSize = width;
                }
            } else {
                int width;
                // For example, with both sides AT_MOST 400 and a 1280x720 video, 720 > 400, so
                // width = 1280*400/720 = 711. That exceeds 400, so height = 720*400/1280 = 225 and
                // the view measures 400x225.
                if (heightSpecMode != MeasureSpec.AT_MOST || videoHeight <= heightSpecSize) {
                    width = videoWidth;
                    heightSpecSize = videoHeight;
                } else {
                    width = videoWidth * heightSpecSize / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    heightSpecSize = videoHeight * widthSpecSize / videoWidth;
                } else {
                    widthSpecSize = width;
                }
            }
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else {
            // Without a video size, getDefaultSize applies with 0 as the preferred size.
            setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec),
                    getDefaultSize(videoHeight, heightMeasureSpec));
        }
    }
}
