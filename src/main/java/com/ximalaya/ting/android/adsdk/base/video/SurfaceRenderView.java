/*
 * Renders video onto a SurfaceView whose holder callbacks track the surface. surfaceCreated stores
 * the surface and fires onReady. surfaceDestroyed detaches the player before dropping the surface
 * and fires onDestroyed. attachPlayer hands the surface over only while it is valid, and onMeasure
 * can fit the view to the video's aspect ratio.
 */
package com.ximalaya.ting.android.adsdk.base.video;

import android.content.Context;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

final class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback, RenderView {

    private Surface surface = null;
    RenderCallback renderCallback = null;
    private AdMediaPlayer player;
    private boolean adjustToVideoSize;

    SurfaceRenderView(Context context) {
        super(context, null);
        getHolder().addCallback(this);
    }

    @Override
    public final boolean attachPlayer(AdMediaPlayer newPlayer) {
        // The player is stored even when false is returned, so surfaceDestroyed can still detach
        // it and onMeasure can read its video size. A later call, after onReady, is the only path
        // here by which the surface reaches the player.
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
        // 0 identifies this renderer; TextureRenderView returns 1.
        return 0;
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
    public final void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        if (renderCallback != null) {
            Rect surfaceFrame = holder.getSurfaceFrame();
            surfaceFrame.width();
            surfaceFrame.height();
            renderCallback.onReady(this);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderCallback != null)
            renderCallback.onSizeChanged();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching first keeps the player from drawing into a surface that is going away.
        if (player != null) player.setSurface(null);
        surface = null;
        if (renderCallback != null) renderCallback.onDestroyed();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without the flag, the view takes whatever size its parent specifies.
        if (!adjustToVideoSize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int videoWidth = player != null ? player.getVideoWidth() : 0;
        int videoHeight = player != null ? player.getVideoHeight() : 0;
        if (videoWidth != 0 && videoHeight != 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // for compatibility, we adjust size based on aspect ratio
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // With both sides fixed, the side that is too long for the video's ratio is
                // shrunk. For a 1920x1080 video in an exact 1000x1000 box, 1920*1000 > 1000*1080,
                // so height becomes 1080*1000/1920 = 562 and the result is 1000x562.
                if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    widthSpecSize = videoWidth * heightSpecSize / videoHeight;
                } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    heightSpecSize = videoHeight * widthSpecSize / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                int height = videoHeight * widthSpecSize / videoWidth;
                // If the matching height exceeds an AT_MOST limit, the limit is kept and
                // MEASURED_STATE_TOO_SMALL is OR-ed in. For example, exact width 1000 with a
                // 1920x1080 video needs 562, so an AT_MOST 500 height reports 500 flagged as too
                // small.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    heightSpecSize = heightSpecSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    heightSpecSize = height;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int width = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    widthSpecSize = widthSpecSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    widthSpecSize = width;
                }
            } else {
                int width;
                // Neither side is exact, so the video's own size is the starting point. Width is
                // scaled to an AT_MOST height the video overflows, then height is scaled down if
                // the width overflows an AT_MOST width.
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
            // The video size is unknown (no player or a 0 dimension), so getDefaultSize is used
            // with 0 as the preferred size.
            setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec),
                    getDefaultSize(videoHeight, heightMeasureSpec));
        }
    }
}
