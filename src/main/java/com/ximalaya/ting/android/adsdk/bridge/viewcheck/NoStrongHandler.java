/*
 * Handler that forwards each message to an IHandlerMessage held only through a WeakReference, so
 * queued messages do not keep the receiver alive; once the receiver has been collected, or when
 * the message is null, handleMessage does nothing.
 */
package com.ximalaya.ting.android.adsdk.bridge.viewcheck;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NoStrongHandler extends Handler {
    private final WeakReference<IHandlerMessage> messageRef;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that creates it.
     */
    public NoStrongHandler(IHandlerMessage listener) {
        super();
        messageRef = new WeakReference<>(listener);
    }

    public NoStrongHandler(Looper looper, IHandlerMessage listener) {
        super(looper);
        messageRef = new WeakReference<>(listener);
    }


    @Override
    public void handleMessage(Message msg) {
        IHandlerMessage listener = messageRef.get();
        if (null != listener && null != msg) {
            listener.handleMessage(msg);
        }
    }

    public interface IHandlerMessage {
        void handleMessage(Message msg);
    }
}
