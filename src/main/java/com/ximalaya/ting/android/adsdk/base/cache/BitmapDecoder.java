/*
 * Turns an HTTP image response into a Drawable. GIF bodies are copied byte for byte into the disk
 * cache held by the DrawableCacheManager singleton, then read back through DiskDrawableCache.get.
 * Other bodies go to decodeResponse. On API 28 and above, bodies up to 10 MB are decoded by
 * ImageDecoder, with sizing left to TargetSizeListener. Otherwise BitmapFactory is used: the code
 * checks for a WebP header, may run a bounds-only pass, and then computeSampleSize sets
 * inSampleSize before the full decode.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CacheKeys;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.HttpUtils;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

// Facade for decoding bitmap
final class BitmapDecoder {
    /**
     * Returns null when the response is null or does not belong to an ImageRequest. GIF bodies
     * are stored unchanged in the disk cache and read back from it. Other images are decoded to a
     * Bitmap. The method is static synchronized, and so is decodeResponse, so only one decode runs
     * at a time.
     */
    static synchronized Drawable decode(XmHttpResponse response) throws Exception{
        if (response!=null && response.getRequest() instanceof ImageRequest){
            String url = response.getRequest().getUrl();
            AdLogger.log("decodeStreamOrGif url="+url);
            // GifChecker.isGif sees only the URL, so the choice between the two paths rests on the
            // URL and not on the bytes received.
            if (GifChecker.isGif(url)){

                //gif不解码成bitmap，而是把数据流直接写入磁盘缓存
                DiskDrawableCache diskDrawableCache = DrawableCacheManager.InstanceHolder.getInstance().diskCache;
                InputStream inputStream = response.byteStream();
                // The key comes from CacheKeys.toKey(url), the same call DiskDrawableCache.get
                // makes, so the entry written here is the one read back at the end.
                String key = CacheKeys.toKey(url);
                DiskCache.Editor editor = null;
                OutputStream fileOutputStream = null;
                // When the disk cache failed to open, nothing is written and the input is only
                // closed. The final get then finds no file path and returns null.
                if (inputStream != null && diskDrawableCache.diskCache != null) {
                    try {
                        editor = diskDrawableCache.diskCache.edit(key);
                        // With a null editor the body is never read, and whatever the cache
                        // already holds for the url is returned. The finally block still closes
                        // the input.
                        if (editor == null) {
                            return diskDrawableCache.get(url);
                        }
                        fileOutputStream = editor.newOutputStream(0);
                        byte[] bytes = new byte[8192];
                        int n = -1;
                        // Each read copies at most 8192 bytes. A 20,000-byte body takes at least
                        // three reads, for example 8192, 8192 and 3616 bytes.
                        while((n = inputStream.read(bytes)) != -1){
                            fileOutputStream.write(bytes, 0, n);
                        }
                        editor.commit();
                        diskDrawableCache.diskCache.flush();
                    } catch (Exception e) {
                        // On any failure the partial entry is aborted and the cache flushed, then
                        // the exception is rethrown, so a failed copy reaches the caller as an
                        // exception and not as null.
                        if (editor != null) {
                            editor.abort();
                        }
                        try {
                            diskDrawableCache.diskCache.flush();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        e.printStackTrace();
                        throw e;
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return diskDrawableCache.get(url);

            }else{
                //普通图片，解码成bitmap
                Bitmap bitmap = decodeResponse(response);
                // A null bitmap, which the WebP branch of decodeResponse can return, falls through
                // to the final return null.
                if (bitmap != null){
                    return new BitmapDrawable(bitmap);
                }
            }
        }
        return null;
    }

    private static synchronized Bitmap decodeResponse(XmHttpResponse response) throws IOException {
        //获取图片体积,超过10M不使用ImageDecoder
        boolean largerThan10M = response.getContentLength() > 10 * 1024 * 1024;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !largerThan10M){
            //android 9型号以上的手机才能用
            ImageDecoder.Source src = ImageDecoder.createSource(ByteBuffer.wrap(response.bytes()));
            //在Listener中设置分配器和目标尺寸
            return ImageDecoder.decodeBitmap(src, new TargetSizeListener(response));
        }else{
            // The cast holds because decode calls this method only when the request is an
            // ImageRequest.
            ImageRequest imageRequest = (ImageRequest)response.getRequest();
            boolean boundsOnly = imageRequest.isBoundsOnly();
            boolean conf = imageRequest.config != null;
            BitmapFactory.Options decodeOptions = null;
            // The options stay null unless a bounds-only pass or a preferred config is requested.
            // With null options, BitmapFactory decodes at full size with its default config.
            if (boundsOnly || conf) {
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inJustDecodeBounds = boundsOnly;
                if (conf) {
                    decodeOptions.inPreferredConfig = imageRequest.config;
                }
            }
            // When true, the decode runs in two passes. The first fills only outWidth and
            // outHeight. Then applySampleSize sets inSampleSize and clears inJustDecodeBounds, so
            // the second pass returns pixels.
            boolean decodeBounds = decodeOptions != null && decodeOptions.inJustDecodeBounds;

            ResettableInputStream is = new ResettableInputStream(response.byteStream());
            is.resetEnabled = false;

            Bitmap bitmap;
            // The 12-byte header is read between markPosition and reset(mark), with resetEnabled
            // off for that span. The decode calls below then read from the marked position.
            long mark = is.markPosition(1024);
            byte[] RIFF = "RIFF".getBytes("UTF-8");
            byte[] WEBP = "WEBP".getBytes("UTF-8");
            byte[] header = new byte[12];
            // A WebP file starts with "RIFF", four size bytes and then "WEBP", hence the checks at
            // offsets 0 and 8; either match counts. An empty body (read returns -1) is treated as
            // not WebP.
            boolean isWebp = is.read(header) != -1 && (matchesAt(header, 0, RIFF) || matchesAt(header, 8, WEBP));
            is.reset(mark);
            is.resetEnabled = true;

            if (isWebp) {
                // The whole WebP body is buffered in imgbuf, so the bounds pass and the full
                // decode both run over the same array without rewinding the stream.
                byte[] imgbuf = HttpUtils.toByteArray(is);
                if (decodeBounds) {
                    BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length, decodeOptions);
                    applySampleSize(imageRequest.reqWidth, imageRequest.reqHeight, decodeOptions, imageRequest);
                }
                // Unlike the stream branch, a null result here is returned as it is.
                return BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length, decodeOptions);
            } else {
                if (decodeBounds) {
                    // The bounds pass reads from a new mark and reset(mark) is called afterwards,
                    // so the full decode on the next line reads from that same mark.
                    is.resetEnabled = false;
                    mark = is.markPosition(1024);
                    BitmapFactory.decodeStream(is, null, decodeOptions);
                    applySampleSize(imageRequest.reqWidth, imageRequest.reqHeight, decodeOptions, imageRequest);
                    is.reset(mark);
                    is.resetEnabled = true;
                }
                bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
                if (bitmap == null) {
                    throw new IOException("Failed to decode stream.");
                }
                return bitmap;
            }
        }
    }

    /**
     * Compares match with vec from pos on. Arrays.copyOfRange pads with zeros past the end of vec,
     * so a short header cannot match "RIFF" or "WEBP". For a 12-byte header whose bytes 8 to 11
     * are "WEBP", matchesAt(header, 8, WEBP) is true.
     */
    private static boolean matchesAt(byte[] vec, int pos, byte[] match)
            throws IOException {
        if (pos < 0) {
            return false;
        }
        byte[] content = Arrays.copyOfRange(vec, pos, pos + match.length);
        return Arrays.equals(content, match);
    }


    /**
     * Builds the same options as the inline code in decodeResponse, returning null unless
     * bounds-only or a config is set.
     */
    private static BitmapFactory.Options createOptions(ImageRequest request) {
        boolean boundsOnly = request.isBoundsOnly();
        boolean conf = request.config != null;
        BitmapFactory.Options decodeOptions = null;
        if (boundsOnly || conf) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = boundsOnly;
            if (conf) {
                decodeOptions.inPreferredConfig = request.config;
            }
        }
        return decodeOptions;
    }

    /**
     * Passes the outWidth and outHeight filled by a bounds-only decode to computeSampleSize, with
     * width as the primary and height as the secondary dimension.
     */
    private static void applySampleSize(int maxPrimaryDimension, int maxSecondaryDimension, BitmapFactory.Options decodeOptions, ImageRequest imageRequest) {
        computeSampleSize(maxPrimaryDimension, maxSecondaryDimension, decodeOptions.outWidth, decodeOptions.outHeight, decodeOptions, imageRequest);
    }

    /**
     * A zero limit leaves that side unconstrained: with max 300x0, a 1000x800 image gets
     * floor(1000/300) = 3 from the width alone.
     */
    private static void computeSampleSize(int maxPrimaryDimension, int maxSecondaryDimension, int actualPrimaryDimension, int actualSecondaryDimension, BitmapFactory.Options decodeOptions, ImageRequest request) {
        int inSampleSize;
        if (actualSecondaryDimension <= maxSecondaryDimension && actualPrimaryDimension <= maxPrimaryDimension) {
            inSampleSize = 1;
        } else if (maxSecondaryDimension == 0) {
            inSampleSize = (int)Math.floor((float)actualPrimaryDimension / (float)maxPrimaryDimension);
        } else if (maxPrimaryDimension == 0) {
            inSampleSize = (int)Math.floor((float)actualSecondaryDimension / (float)maxSecondaryDimension);
        } else {
            // For a 1000x800 image with limits 300x200, the width gives floor(3.33) = 3 and the
            // height floor(4.0) = 4. CENTER_INSIDE takes 4, so 250x200 fits both limits. Any other
            // scale type takes 3, giving 333x266, which still exceeds both limits.
            int heightInSampleSize = (int)Math.floor((float)actualSecondaryDimension / (float)maxSecondaryDimension);
            int widthInSampleSize = (int)Math.floor((float)actualPrimaryDimension / (float)maxPrimaryDimension);
            if (request.scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                inSampleSize = Math.max(heightInSampleSize, widthInSampleSize);
            } else {
                inSampleSize = Math.min(heightInSampleSize, widthInSampleSize);
            }
        }
        decodeOptions.inSampleSize = inSampleSize;
        // Clearing inJustDecodeBounds is what makes the next decode with these options return
        // pixels instead of only sizes.
        decodeOptions.inJustDecodeBounds = false;
    }

    /**
     * Reads up to 12 bytes from is without rewinding it. The test is the same as the inline one in
     * decodeResponse.
     */
    private static boolean isWebp(InputStream is) throws IOException {
        byte[] RIFF = "RIFF".getBytes("UTF-8");
        byte[] WEBP = "WEBP".getBytes("UTF-8");
        byte[] header = new byte[12];
        return is.read(header) != -1 && (matchesAt(header, 0, RIFF) || matchesAt(header, 8, WEBP));
    }

    /**
     * Same decode as the ImageDecoder branch of decodeResponse: the whole body goes into a
     * ByteBuffer and TargetSizeListener sets the size.
     */
    private static Bitmap decodeWithImageDecoder(XmHttpResponse response) throws IOException {
        return ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(response.bytes())),
                new TargetSizeListener(response));
    }

    /**
     * Identical to decodeWithImageDecoder.
     */
    private static Bitmap decodeBytesWithImageDecoder(XmHttpResponse response) throws IOException {
        return ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(response.bytes())),
                new TargetSizeListener(response));
    }

    /**
     * Like the two methods above, but takes a Source the caller has already built.
     */
    private static Bitmap decodeSource(ImageDecoder.Source source, XmHttpResponse response) throws IOException {
        return ImageDecoder.decodeBitmap(source, new TargetSizeListener(response));
    }

    /**
     * True whenever downsizeOnly is false; otherwise only when a side exceeds a nonzero limit.
     * With downsizeOnly true, a 500x400 image and limits 600x0 give false. TargetSizeListener
     * computes needReview with the same expression.
     */
    private static boolean needsResize(boolean downsizeOnly, int actualPrimaryDimension,
                                       int actualSecondaryDimension, int maxPrimaryDimension,
                                       int maxSecondaryDimension) {

        return !downsizeOnly
                || (maxPrimaryDimension != 0 && actualPrimaryDimension > maxPrimaryDimension)
                || (maxSecondaryDimension != 0 && actualSecondaryDimension > maxSecondaryDimension);
    }

    /**
     * Same expression as needsResize.
     */
    private static boolean isOutOfBounds(boolean downsizeOnly, int actualPrimaryDimension,
                                         int actualSecondaryDimension, int maxPrimaryDimension,
                                         int maxSecondaryDimension) {

        return !downsizeOnly
                || (maxPrimaryDimension != 0 && actualPrimaryDimension > maxPrimaryDimension)
                || (maxSecondaryDimension != 0 && actualSecondaryDimension > maxSecondaryDimension);
    }

    /**
     * Null options count as a full decode.
     */
    private static boolean isDecodeBounds(BitmapFactory.Options options) {
        return options != null && options.inJustDecodeBounds;
    }

}
