/*
 * Wraps results and errors in ResultRunnable objects and runs them through an Executor that posts
 * to the given Handler, so callbacks run on that Handler's thread (the main looper, as
 * AdHttpRequester builds it). The executor field is package-visible so AdHttpRequester can post
 * success runnables directly.
 */
package com.ximalaya.ting.android.adsdk.base.http;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * This helper class is required to make sure all the
 * callbacks happen on UI thread - as expected.
 */
public final class CallbackDispatcher {
    /**
     * Each execute is a Handler.post, so runnables are never run inline and run in posting order
     * on the handler's thread.
     */
    final Executor executor;

    public CallbackDispatcher(final Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    private <T> void postResult(ResultCallback<T> callback, T object) {
        executor.execute(new ResultRunnable<>(object, callback));
    }

    public final <T> void postError(int ret, String msg, ResultCallback<T> callback) {
        executor.execute(new ResultRunnable<>(ret, msg, callback));
    }

    /**
     * Holds either a success value or an error code and message; kind records which constructor
     * built it, and run calls the matching callback method, or nothing when the callback is null.
     */
    static final class ResultRunnable<T> implements Runnable {
        private final ResultCallback<T> callback;
        private final T result;
        private int code;
        private String message;
        private final int kind;//0 : onSuccess 1 : onError

        public ResultRunnable(T result, ResultCallback<T> callback) {
            this.kind = 0;
            this.callback = callback;
            this.result = result;
        }

        public ResultRunnable(int ret, String msg, ResultCallback<T> callback) {
            this.kind = 1;
            this.code = ret;
            this.message = msg;
            this.callback = callback;
            this.result = null;
        }

        @Override
        public final void run() {
            if (callback == null) {
                return;
            }

            if (kind == 0) {
                callback.onSuccess(result);
            } else if (kind == 1) {
                callback.onError(code, message);
            }
        }
    }
}
