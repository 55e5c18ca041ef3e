/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   Gson serialisation off the main thread; the result (or the failure) is posted to the main thread. */
package com.ximalaya.ting.android.opensdk.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class AsyncGson<T> {
    public interface IResult<R> {
        void postResult(R result);

        void postException(Exception e);
    }

    private static final Gson GSON = new Gson();

    public void toJson(final T object, final IResult<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        MyAsyncTask.execute(() -> {
            try {
                final String json = GSON.toJson(object);
                main.post(() -> callback.postResult(json));
            } catch (final Exception e) {
                main.post(() -> callback.postException(e));
            }
        });
    }
}
