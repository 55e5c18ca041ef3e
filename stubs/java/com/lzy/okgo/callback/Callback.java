/* Stand-in for OkGo's Callback (com.lzy.net:okgo), which no registry serves: what a request reports
 * to. convertResponse runs on a background thread; the other methods run on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public interface Callback<T> {
    interface ProgressSink {
        void report(Progress progress);
    }

    void onStart(Request<T, ? extends Request> request);

    T convertResponse(okhttp3.Response response, ProgressSink progressSink) throws Exception;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void downloadProgress(Progress progress);
}
