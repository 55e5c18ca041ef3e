/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   holder of the parser callback used by CommonRequest.baseGetRequest/basePostRequest. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class BaseRequest {
    /** Turns the response body into the result; runs on the worker thread. */
    public interface IRequestCallBack<T> {
        T success(String result) throws Exception;
    }
}
