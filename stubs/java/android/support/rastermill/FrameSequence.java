/* Stand-in for AOSP's rastermill (android.support.rastermill), the native animated GIF/WebP frame
 * decoder the ad SDK uses for animated splash images, which no registry serves. Decodes GIFs with
 * Glide's pure-Java gifdecoder (a dependency already); other images become a one-frame sequence. */
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The decoded frames of one image file. */
public class FrameSequence {
    private final byte[] data;
    private final GifHeader gifHeader;   // null for a still image
    private final Bitmap still;          // null for a GIF

    private FrameSequence(byte[] data, GifHeader gifHeader, Bitmap still) {
        this.data = data;
        this.gifHeader = gifHeader;
        this.still = still;
    }

    /** Reads the whole stream; null when it holds no decodable image. */
    public static FrameSequence decodeStream(InputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return null;
        }
        if (data.length >= 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            GifHeader header = new GifHeaderParser().setData(data).parseHeader();
            if (header.getStatus() == GifDecoder.STATUS_OK && header.getNumFrames() > 0) {
                return new FrameSequence(data, header, null);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new FrameSequence(data, null, bitmap);
    }

    public int getWidth() {
        return gifHeader != null ? gifHeader.getWidth() : still.getWidth();
    }

    public int getHeight() {
        return gifHeader != null ? gifHeader.getHeight() : still.getHeight();
    }

    public int getFrameCount() {
        return gifHeader != null ? gifHeader.getNumFrames() : 1;
    }

    /** A decoder over the GIF's frames, or null for a still image (see {@link #getStill()}). */
    GifDecoder newDecoder(GifDecoder.BitmapProvider provider) {
        if (gifHeader == null) {
            return null;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(provider);
        decoder.setData(gifHeader, data);
        return decoder;
    }

    Bitmap getStill() {
        return still;
    }
}
