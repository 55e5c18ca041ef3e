/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: result of a component download. */
package com.ximalaya.web.offline.resource;

public interface SyncCallback {
    void onSuccess(long compId);

    void onError(long compId, int errorCode, String msg);
}
