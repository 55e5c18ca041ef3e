/*
 * Sends an album subscribe or unsubscribe request through XimalayaApi and passes the outcome to a
 * per-call CollectCallback and to every registered CollectListener. Listeners live in a static
 * copy-on-write list, so a broadcast loop sees a snapshot and is unaffected by add or remove calls
 * made during it. A successful subscribe also checks a "firstSubscribe" shared-preferences flag
 * and, when it is still set and a fragment is given, shows a SubscribeGuideDialog once and clears
 * the flag.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.dialog.SubscribeGuideDialog;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumCollectManager {

    public interface CollectCallback {
        void onCollectFailed(String message);

        void onCollectSuccess(boolean isFirstSubscribe, boolean subscribed);
    }

    /**
     * Shared across all callers for the life of the process; addListener's contains check keeps
     * each listener in it at most once, so one state change is never delivered twice to the same
     * listener.
     */
    private static List<CollectListener> listeners = new CopyOnWriteArrayList<>();

    public interface CollectListener {
        void onCollectChanged(boolean isCollected, long albumId);
    }

    /**
     * 监听收藏专辑状态事件
     *
     * @param collectListener listener
     */
    public static void addListener(CollectListener collectListener) {
        if (!listeners.contains(collectListener)) {
            Logger2.log("AlbumEventManage", "增加了收藏监听: " + collectListener);
            listeners.add(collectListener);
        }
    }

    /**
     * 移除持有的监听
     *
     * @param collectListener listener
     */
    public static void removeListener(CollectListener collectListener) {
        if (listeners.contains(collectListener)) {
            Logger2.log("AlbumEventManage", "移除了收藏监听: " + collectListener);
            listeners.remove(collectListener);
        }
    }

    /**
     * 收藏/取消收藏专辑
     *
     * @param albumId  专辑id
     * @param callback 回调
     */
    public static void toggleCollect(BaseFragment2 fragment, boolean subscribed, long albumId, CollectCallback callback) {

        // Success requires the response data to be Boolean true; a null response, null data or
        // false is reported as a failure.
        XimalayaApi.setAlbumSubscribed(subscribed, albumId, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleCollectResult((ResponseData<Boolean>) object);
            }

            @Override
            public void onError(int i, String s) {
                callback.onCollectFailed(s);
            }

            public void handleCollectResult(ResponseData<Boolean> responseData) {
                if (responseData != null && responseData.getData() != null && responseData.getData()) {
                    // A missing key reads as true, so a device that has never subscribed counts as
                    // a first subscribe.
                    boolean isFirstSubscribe = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).getBoolean("firstSubscribe", true);
                    if (subscribed && fragment != null && isFirstSubscribe) {
                        // The flag is cleared before the dialog is shown, so later subscribes skip
                        // the dialog; this callback still reports isFirstSubscribe as true.
                        SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveBoolean("firstSubscribe", false);
                        SubscribeGuideDialog dialog = new SubscribeGuideDialog();
                        dialog.show(fragment.getChildFragmentManager(), SubscribeGuideDialog.TAG);
                    }
                    // The caller's callback runs before the listeners, and unsubscribe results
                    // carry the flag value read above without changing it.
                    callback.onCollectSuccess(isFirstSubscribe, subscribed);
                    //发送事件
                    for (CollectListener collectItem : listeners) {
                        collectItem.onCollectChanged(subscribed, albumId);
                    }

                } else {
                    // When the server gives no message the failure text is an empty string rather
                    // than null.
                    String msg = (responseData != null && responseData.getMsg() != null) ? responseData.getMsg() : "";
                    callback.onCollectFailed(msg);
                }
            }
        });
    }
}
