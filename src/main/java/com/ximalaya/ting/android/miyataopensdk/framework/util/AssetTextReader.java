/*
 * Loads text files bundled in the APK's assets as UTF-8 strings and returns an empty string
 * instead of throwing on failure. readAssetFile opens the asset, hands the stream to readStream
 * for decoding, and closes it in its own finally block. readStream never closes the stream it is
 * given.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.ximalaya.ting.android.opensdk.util.FileUtilBase;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextReader extends FileUtilBase {

    /**
     * 以UTF-8读取assets中的文件
     * @param context
     * @param fileName
     * @return  失败时返回空字符串
     */
    public static String readAssetFile(Context context, String fileName) {

        // A null context yields "" without touching the assets.
        if (context == null) {
            return "";
        }

        String source = "";
        AssetManager assetsManager = context.getResources().getAssets();
        InputStream in = null;

        // A missing asset or a decoding error is logged through Logger2 and leaves source as "".
        try {
            in = assetsManager.open(fileName);
            source = readStream(in, "UTF-8");

        } catch (Exception e) {
            Logger2.log("getAssets 发生异常:" + e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger2.log("close getAssets 发生异常:" + e.toString());
            }
        }

        return source;
    }

    /**
     * 读取输入流中可用的全部字节并转为字符串
     * @param inStream 输入流
     * @param charsetName 字符编码
     * @return  失败时返回空字符串
     */
    public static String readStream(InputStream inStream, String charsetName) {
        String source = "";

        try {
            // The buffer is sized by available(), so only as many bytes as the stream reports
            // ready are read. The loop repeats until that many arrive or the stream ends early.
            byte[] buffer = new byte[inStream.available()];
            int total = 0;
            int n;
            while (total < buffer.length && (n = inStream.read(buffer, total, buffer.length - total)) != -1) {
                total += n;
            }
            // Decoding is bounded by total, not buffer.length, so a short read leaves no trailing
            // zero bytes. An unknown charsetName throws UnsupportedEncodingException, which is an
            // IOException, so it also yields "".
            source = new String(buffer, 0, total, charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return source;
    }
}
