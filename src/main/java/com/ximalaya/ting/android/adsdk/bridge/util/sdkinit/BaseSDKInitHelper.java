/*
 * Runs a subclass's one-time SDK initialization and lets callers wait, up to a timeout, for its
 * outcome. preloadSDKAsync moves the shared status from idle to added and queues runInit at
 * maximum priority on TaskManager. checkSDKInit reports a finished result at once, waits on the
 * shared lock while another thread is initializing, or else runs runInit on the calling thread.
 * runInit calls initSdk and records success, or stores an error code and message when it throws;
 * each terminal state change calls notifyAll on the lock to wake waiters, and dispatchResult turns
 * the final state into a success or failure callback.
 */
package com.ximalaya.ting.android.adsdk.bridge.util.sdkinit;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.external.IBaseLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

public abstract class BaseSDKInitHelper<T extends IInitParams> implements ISDKInit<T> {
    private final SDKInitStatus status = new SDKInitStatus();
    private final Object lock = new Object();
    /**
     * Stays 0 until a thrown error or a timeout is recorded; dispatchResult reads 0 as "no error
     * stored yet".
     */
    private int errorCode;
    private String errorMsg;

    @Override
    public final void preloadSDKAsync(final Context context, final T params) {
        synchronized (lock) {
            // Any state past idle (added, running or finished) means a preload was already
            // requested, so repeat calls return without queuing another task.
            if (status.isAfterAdded()) {
                return;
            }
            status.setInitStatus(SDKInitStatus.STATUS_ADDED);
        }

        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                BaseSDKInitHelper.this.runInit();
            }
        });
    }

    private void runInit() {
        synchronized (lock) {
            // The queued task and a synchronous checkSDKInit can both reach this point; whichever
            // sets RUNNING first runs initSdk, and the other returns here.
            if (status.isRunning() || status.isInitOver()) {
                return;
            }
            status.setInitStatus(SDKInitStatus.STATUS_RUNNING);
        }
        // initSdk runs outside the lock, so threads in checkSDKInit can enter wait and read the
        // volatile status while the SDK initializes.
        try {
            ISDKInitCallBack callBack = new ISDKInitCallBack() {
                @Override
                public void initSuccess() {
                    synchronized (lock) {
                        status.setInitStatus(SDKInitStatus.STATUS_SUCCESS);
                        lock.notifyAll();
                    }
                }

                @Override
                public void initFail(int code, String message) {
                    errorCode = ISDKCode.ERROR_CODE_THIRD_SDK_INIT_ERROR;
                    errorMsg = "code=" + code + "; message=" + message;
                    synchronized (lock) {
                        status.setInitStatus(SDKInitStatus.STATUS_FAIL);
                        lock.notifyAll();
                    }
                }
            };
            initSdk();
            // Reaching this line means initSdk returned without throwing, which is treated as
            // success.
            callBack.initSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            errorCode = ISDKCode.ERROR_CODE_THIRD_SDK_INIT_THROW_ERROR;
            errorMsg = e.getMessage();
            synchronized (lock) {
                status.setInitStatus(SDKInitStatus.STATUS_ERROR);
                lock.notifyAll();
            }
        }
    }

    @Override
    public final void checkSDKInit(Context context, int timeout, final T params, ISDKInitCallBack resultCallBack) {
        // Lock-free fast path; status is volatile, so a finished result is visible here without
        // synchronizing.
        if (status.isInitOver()) {
            dispatchResult(resultCallBack);
            return;
        }
        synchronized (lock) {
            if (status.isInitOver()) {
                dispatchResult(resultCallBack);
                return;
            }
            // Another thread is initializing, so wait up to timeout ms for its notifyAll; with
            // timeout <= 0 there is no wait, and dispatchResult reports a timeout if the run is
            // still unfinished.
            if (status.isRunning()) {
                if (timeout > 0) {
                    try {
                        lock.wait(timeout);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                dispatchResult(resultCallBack);
                return;
            }
        }

        // Status here is idle or added (a preload may be queued but not started), so the caller
        // initializes on its own thread.
        runInit();
        // False only when the other thread won the race in runInit and is still running.
        if (isInitOver()) {
            dispatchResult(resultCallBack);
            return;
        }
        if (timeout > 0) {
            synchronized (lock) {
                if (isInitOver()) {
                    dispatchResult(resultCallBack);
                    return;
                }
                try {
                    lock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        dispatchResult(resultCallBack);
    }

    private void dispatchResult(ISDKInitCallBack initCallBack) {
        if (initCallBack != null) {
            if (isInitSuccess()) {
                initCallBack.initSuccess();
            } else {
                // A timeout is recorded only while init is unfinished and no error is stored.
                // Example: 500 ms pass with status RUNNING and errorCode 0, so the timeout code
                // and its mapped message are stored and reported; an error already recorded by
                // runInit is never replaced.
                if (!isInitOver() && errorCode == 0) {
                    errorCode = ISDKCode.ERROR_CODE_THIRD_SDK_INIT_TIME_OUT;
                    errorMsg = ISDKCode.CODE_MAPPING.get(errorCode);
                }
                initCallBack.initFail(errorCode, errorMsg);
            }
        }
    }


    abstract void initSdk() throws Throwable;

    @Override
    public boolean isInitOver() {
        return status.isInitOver();
    }

    @Override
    public boolean isInitSuccess() {
        return status.isInitSuccess();
    }

    public int getInitErrorCode() {
        return errorCode;
    }

    public String getInitErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns true on success; otherwise passes the stored code and message to loadListener, if
     * present, and returns false so the caller can stop its load.
     */
    public boolean checkInitSuccessAndNotifyLoadError(IBaseLoadListener loadListener) {
        if (!isInitSuccess()) {
            if (loadListener != null) {
                loadListener.onLoadError(getInitErrorCode(), getInitErrorMsg());
            }
            return false;
        }
        return true;
    }

}
