/* Stand-in for AOSP's rastermill (android.support.rastermill) FrameSequenceDrawable, which no
 * registry serves: a Drawable that plays a FrameSequence, frame after frame with each frame's own
 * delay, looping, once start() is called. */
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;

public class FrameSequenceDrawable extends Drawable implements Animatable, Runnable {

    /** Supplies the bitmaps frames are decoded into. */
    public interface BitmapProvider {
        Bitmap acquireBitmap(int minWidth, int minHeight);

        void releaseBitmap(Bitmap bitmap);
    }

    private static final BitmapProvider DEFAULT_PROVIDER = new BitmapProvider() {
        @Override
        public Bitmap acquireBitmap(int minWidth, int minHeight) {
            return Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void releaseBitmap(Bitmap bitmap) {
        }
    };

    private final FrameSequence frameSequence;
    private final GifDecoder decoder;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private Bitmap currentFrame;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private boolean running;

    public FrameSequenceDrawable(FrameSequence frameSequence) {
        this(frameSequence, DEFAULT_PROVIDER);
    }

    public FrameSequenceDrawable(FrameSequence frameSequence, final BitmapProvider bitmapProvider) {
        if (frameSequence == null || bitmapProvider == null) {
            throw new IllegalArgumentException();
        }
        this.frameSequence = frameSequence;
        decoder = frameSequence.newDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return bitmapProvider.acquireBitmap(width, height);
            }

            @Override
            public void release(Bitmap bitmap) {
                bitmapProvider.releaseBitmap(bitmap);
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        if (decoder != null) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // the decoder reuses its bitmap, so the first frame is kept as a copy
            firstFrame = frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        } else {
            firstFrame = frameSequence.getStill();
        }
        currentFrame = firstFrame;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null && this.scaleType != scaleType) {
            this.scaleType = scaleType;
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (running || decoder == null || decoder.getFrameCount() < 2) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getDelay(0));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Shows the next frame and schedules the one after it. */
    @Override
    public void run() {
        if (!running) {
            return;
        }
        // This stub decodes each frame right here, inside the scheduled callback. Rastermill's
        // FrameSequenceDrawable instead decodes frames on its own background thread and then hands
        // each frame back for drawing.
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        if (frame != null) {
            currentFrame = frame;
            invalidateSelf();
        }
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 10));
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = currentFrame;
        if (frame == null || frame.isRecycled()) {
            return;
        }
        Rect bounds = getBounds();
        int bw = frame.getWidth();
        int bh = frame.getHeight();
        srcRect.set(0, 0, bw, bh);
        dstRect.set(bounds);
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // crop the frame to the bounds' aspect ratio, centred
            float scale = Math.max(bounds.width() / (float) bw, bounds.height() / (float) bh);
            int cw = Math.round(bounds.width() / scale);
            int ch = Math.round(bounds.height() / scale);
            srcRect.set((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
        } else if (scaleType != ImageView.ScaleType.FIT_XY) {
            // fit the whole frame inside the bounds, centred
            float scale = Math.min(bounds.width() / (float) bw, bounds.height() / (float) bh);
            int dw = Math.round(bw * scale);
            int dh = Math.round(bh * scale);
            dstRect.set(bounds.centerX() - dw / 2, bounds.centerY() - dh / 2,
                    bounds.centerX() - dw / 2 + dw, bounds.centerY() - dh / 2 + dh);
        }
        canvas.drawBitmap(frame, srcRect, dstRect, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSequence.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
