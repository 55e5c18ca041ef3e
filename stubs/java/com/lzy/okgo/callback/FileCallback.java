/* Stand-in for OkGo's FileCallback (com.lzy.net:okgo), which no registry serves: streams the
 * response body into the app's external files folder "download" (or <cache>/download when there is
 * no external storage), named after the last segment of the URL, reporting progress as it goes. */
package com.lzy.okgo.callback;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("rawtypes")
public abstract class FileCallback implements Callback<File> {

    public FileCallback() {
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response, ProgressSink progressSink) throws IOException {
        Context context = OkGo.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("OkGo.getInstance().init(application) was not called");
        }
        // OkGo's own FileCallback, given no folder, writes to a download folder at the root of
        // external storage; this stub uses the app's own files folder instead.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Here only the URL's last path segment names the file, whereas OkGo first looks for a
        // file name in the Content-Disposition header.
        String name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        File file = new File(dir, name.isEmpty() ? "download" : name);
        long total = response.body().contentLength();
        Progress progress = new Progress();
        progress.totalSize = total;
        long lastReport = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    progressSink.report(progress.snapshot());
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        progress.totalSize = progress.currentSize;
        progressSink.report(progress.snapshot());
        return file;
    }
}
