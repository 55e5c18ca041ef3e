/*
 * Saves an OkHttp response body to a file and reports the outcome to an optional
 * Downloader.DownloadListener2. A network failure reaches onFailure and is reported with -1 bytes.
 * A non-200 status is reported with 0 bytes, and no file is written. A 200 response is copied in
 * 4096-byte chunks into fileName, under the directory that Downloader.getDirectoryPath resolves
 * for dirName, with a DownloadSpeedMeter timing every read and write.
 */
package com.cmcm.cmgame.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    final Downloader downloader;
    final Downloader.DownloadListener2 listener;
    final String dirName;
    final String fileName;

    DownloadCallback(Downloader downloader, Downloader.DownloadListener2 listener, String dirName, String fileName) {
        this.downloader = downloader;
        this.listener = listener;
        this.dirName = dirName;
        this.fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (this.listener != null) {
            this.listener.onError(e, -1L, "onFailure => ERROR:" + e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        long sumTotalRead = 0;
        if (response.code() != 200) {
            Log.e("gamesdk_DownloadUtil", "onResponse: code= " + response.code());
            // The body is closed here because this path never reaches the try-with-resources
            // below, which otherwise closes it.
            response.body().close();
            if (this.listener != null) {
                this.listener.onError(new Exception(response.message()), 0L, "onResponse => CODE:" + response.code());
            }
        } else {
            // Despite its name this is the target file, not a directory; FileOutputStream
            // overwrites any existing file with that name.
            File destDirectory = new File(this.downloader.getDirectoryPath(this.dirName), this.fileName);
            try (InputStream inputStream = response.body().byteStream();
                 FileOutputStream outputStream = new FileOutputStream(destDirectory)) {
                int len;
                long readBytes = 0;
                byte[] bytes = new byte[4096];
                // contentLength is -1 when the length is unknown, so total can be zero or
                // negative; the percentage is still computed but is never reported in that case.
                long total = response.body().contentLength();
                DownloadSpeedMeter downloadSpeedMeter = new DownloadSpeedMeter();
                int lastPercent = -1;
                while (true) {
                    // Only the blocking read and write are bracketed, so the reported speeds leave
                    // out loop overhead and listener calls.
                    downloadSpeedMeter.markReadStart();
                    len = inputStream.read(bytes);
                    downloadSpeedMeter.markReadEnd();
                    if (len == -1) {
                        break;
                    }
                    downloadSpeedMeter.markWriteStart();
                    outputStream.write(bytes, 0, len);
                    downloadSpeedMeter.markWriteEnd();
                    readBytes += (long) len;
                    sumTotalRead += (long) len;
                    // For 3000 of 8192 bytes this is 100 * 3000 / 8192 = 36.62, truncated to 36,
                    // so each whole percent is reported at most once in a row.
                    int percent = (int) ((100.0f * ((float) readBytes)) / ((float) total));
                    // Only report progress when the length is known and the percentage has changed
                    if (!(this.listener == null || total <= 0 || lastPercent == percent)) {
                        this.listener.onProgress(percent);
                        lastPercent = percent;
                    }
                }
                outputStream.flush();
                if (this.listener != null) {
                    this.listener.onSuccess(destDirectory, sumTotalRead, String.valueOf(downloadSpeedMeter.getReadSpeed()), String.valueOf(downloadSpeedMeter.getWriteSpeed()));
                }
            } catch (Exception e) {
                if (this.listener != null) {
                    this.listener.onError(e, sumTotalRead, "onResponse => ERROR:" + e.getMessage());
                }
            }
        }
    }
}
