/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves:
   a failed sign-in. */
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyException extends Exception {
    public XmlyException(String message) {
        super(message);
    }
}
