package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache;

import android.util.LongSparseArray;

import androidx.collection.ArraySet;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Callback2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DataCallback;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.Iterator;
import java.util.Set;

/**
 * 当播节目信息的临时缓存
 */
public class PlayingSoundCache {

    /**
     * Only changed by setCurrentTrackId and reset; while it is 0 or negative, fetches fail at once
     * with an error instead of requesting.
     */
    private long currentTrackId;
    private PlayingSoundInfo currentInfo;
    private PlayingSoundInfo trackInfo;
    /**
     * Maps a track id to the start time of its in-flight request; no entry means nothing is
     * pending, and a changed entry marks older responses as stale.
     */
    private LongSparseArray<Long> pendingRequestTimes = new LongSparseArray<>();
    /**
     * Waiting callbacks per track id; being a set, the same callback added twice for one id is
     * notified once.
     */
    private LongSparseArray<Set<IDataCallBack<PlayingSoundInfo>>> pendingCallbacks = new LongSparseArray<>();
    /**
     * Overwritten with the server message when a request fails with code 8, 9 or 15.
     */
    private String errorMessage = "该声音暂时无法收听，先收听其他精彩内容吧";

    private PlayingSoundCache() {
    }

    public static PlayingSoundCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 清除缓存
     */
    public void reset() {
        // Clearing the request times makes every in-flight response fail isRequestTimeMatch, so
        // none of them reaches the cleared callbacks.
        currentTrackId = 0;
        currentInfo = null;
        trackInfo = null;
        pendingRequestTimes.clear();
        pendingCallbacks.clear();
    }

    /**
     * 获取当前播放声音的信息
     */
    public void fetchPlayingSoundInfo(final DataCallback<PlayingSoundInfo> callback) {
        fetchPlayingSoundInfo(callback, false);
    }

    public void fetchPlayingSoundInfo(final DataCallback<PlayingSoundInfo> callback, boolean reFetch) {
        if (callback == null) {
            return;
        }
        // With reFetch true a matching cached value is ignored and a new request is queued.
        if (isCurrentTrack(currentInfo) && !reFetch) {
            callback.onSuccess(currentInfo);
        } else {
            final long trackId = getCurrentTrackId();
            if (trackId > 0) {
                Set<IDataCallBack<PlayingSoundInfo>> callbacks = pendingCallbacks.get(trackId);
                if (callbacks == null) {
                    callbacks = new ArraySet<>();
                    pendingCallbacks.put(trackId, callbacks);
                }
                callbacks.add(callback);
                // Concurrent fetches for one track share a single request; later callers only join
                // the callback set.
                if (!hasPendingRequest(trackId)) {
                    requestSoundInfo(trackId);
                }
            } else {
                callback.onError(-1, "当前播放节目不是普通声音类型");
            }
        }
    }

    private void requestSoundInfo(final long trackId) {
        if (trackId <= 0) {
            return;
        }

        // Example: request A starts at 1000 and reset() clears its stamp. A new fetch then stores
        // 2000, so A's response sees 2000 != 1000 and returns without touching state.
        final long requestTime = System.currentTimeMillis();
        updateRequestTime(trackId, true, requestTime);

        XimalayaApi.getTrackDetail(trackId, new IDataCallBack<ResponseData<PlayingSoundInfo>>() {
            @Override
            public void onSuccess(final ResponseData<PlayingSoundInfo> data) {
                // 请求已被更新的请求取代时丢弃结果
                if (!isRequestTimeMatch(trackId, requestTime)) {
                    return;
                }
                // Cleared before dispatch, so a callback that fetches again starts a fresh request
                // instead of waiting on this finished one.
                setRequestPending(trackId, false);
                if (data == null) {
                    notifyCopyRightStatus(trackId, -1);
                    return;
                }
                if (isCurrentTrack(data.getData())) {
                    currentInfo = data.getData();
                    trackInfo = null;
                    dispatchCallbacks(trackId, new Callback2<IDataCallBack<PlayingSoundInfo>>() {
                        @Override
                        public void onResult(IDataCallBack<PlayingSoundInfo> callback2) {
                            callback2.onSuccess(currentInfo);
                        }
                    });
                } else {
                    notifyCopyRightStatus(trackId, data.getCode());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!isRequestTimeMatch(trackId, requestTime)) {
                    return;
                }

                setRequestPending(trackId, false);
                if (isCurrentTrackId(trackId)) {
                    Track track = getCurrentTrack();
                    if (code == 8 || code == 9 || code == 15) {
                        errorMessage = message;
                        if (track != null) {
                            track.setHasCopyRight(false);
                        }
                    }
                    prepareCopyRightInfo(trackId, code, true);
                } else {
                    notifyCopyRightStatus(trackId, code);
                }
            }
        });
    }

    private void notifyCopyRightStatus(final long trackId, final int copyRightStatus) {
        dispatchCallbacks(trackId, new Callback2<IDataCallBack<PlayingSoundInfo>>() {
            @Override
            public void onResult(IDataCallBack<PlayingSoundInfo> callback2) {
                if (copyRightStatus != 8 && copyRightStatus != 9 && copyRightStatus != 15) {
                    callback2.onError(-1, "other_error");
                } else {
                    PlayingSoundInfo info = new PlayingSoundInfo();
                    info.trackId = trackId;
                    info.copyRightStatus = copyRightStatus;
                    callback2.onSuccess(info);
                }
            }
        });
    }

    /**
     * trackInfo is overwritten even when the code falls outside 8, 9 and 15, or when no Track is
     * playing and the conversion gives null. In those cases waiters are answered through
     * notifyCopyRightStatus instead.
     */
    private void prepareCopyRightInfo(final long trackId, final int copyRightStatus, boolean remove) {
        final PlayingSoundInfo info = trackInfo = PlayingSoundInfo.trackToSoundInfo(getCurrentTrack());
        if (copyRightStatus != 8 && copyRightStatus != 9 && copyRightStatus != 15 || info == null) {
            notifyCopyRightStatus(trackId, copyRightStatus);
        } else {
            info.copyRightStatus = copyRightStatus;
            dispatchCallbacks(trackId, new Callback2<IDataCallBack<PlayingSoundInfo>>() {
                @Override
                public void onResult(IDataCallBack<PlayingSoundInfo> callback2) {
                    callback2.onSuccess(info);
                }
            }, remove);
        }
    }

    /**
     * Stored times come from System.currentTimeMillis, so a present entry is always positive.
     */
    private boolean hasPendingRequest(long trackId) {
        Long time = pendingRequestTimes.get(trackId);
        return time != null && time > 0;
    }

    private boolean isRequestTimeMatch(long trackId, long time) {
        Long reuestTime = pendingRequestTimes.get(trackId);
        return reuestTime != null && reuestTime == time;
    }

    private void setRequestPending(long trackId, boolean pending) {
        // Clearing removes the entry; the 0 time is never stored.
        updateRequestTime(trackId, pending, 0);
    }

    private void updateRequestTime(long trackId, boolean pending, long time) {
        if (pending) {
            pendingRequestTimes.put(trackId, time);
        } else {
            pendingRequestTimes.remove(trackId);
        }
    }

    /**
     * Removing by default means each queued callback is notified at most once per result.
     */
    private void dispatchCallbacks(long trackId, Callback2<IDataCallBack<PlayingSoundInfo>> callback) {
        dispatchCallbacks(trackId, callback, true);
    }

    private void dispatchCallbacks(long trackId, Callback2<IDataCallBack<PlayingSoundInfo>> callback, boolean remove) {
        Set<IDataCallBack<PlayingSoundInfo>> callbacks = pendingCallbacks.get(trackId);
        if (callbacks != null) {
            // With remove set, each callback is taken out of the set before it runs. The whole
            // entry for the track is dropped first, so callbacks added during dispatch go to a new
            // set. With remove unset, the same callbacks are
            // notified again by the next dispatch. Null entries are skipped.
            if (remove) {
                pendingCallbacks.remove(trackId);
            }
            for (Iterator<IDataCallBack<PlayingSoundInfo>> iter = callbacks.iterator(); iter.hasNext(); ) {
                IDataCallBack<PlayingSoundInfo> c = iter.next();
                if (remove) {
                    iter.remove();
                }
                if (c != null) {
                    callback.onResult(c);
                }
            }
        }
    }

    /**
     * 获取当前播放声音的信息
     */
    public PlayingSoundInfo getCurrentSoundInfo() {
        // Server data wins over the Track-based fallback; null when neither belongs to the current
        // id.
        if (isCurrentTrack(currentInfo)) {
            return currentInfo;
        } else if (isCurrentTrack(trackInfo)) {
            return trackInfo;
        }

        return null;
    }

    private boolean isCurrentTrack(PlayingSoundInfo info) {
        return info != null && isCurrentTrackId(info.trackId);
    }

    private boolean isCurrentTrackId(long trackId) {
        return trackId == getCurrentTrackId();
    }

    public long getCurrentTrackId() {
        return currentTrackId;
    }

    /**
     * A new id drops currentInfo if it no longer matches. trackInfo and callbacks queued under the
     * old id are left in place.
     */
    public void setCurrentTrackId(long trackId) {
        this.currentTrackId = trackId;
        // 清除非当前节目的数据
        if (!isCurrentTrack(currentInfo)){
            currentInfo = null;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private Track getCurrentTrack() {
        // A current sound that is not a Track, or none at all, yields null.
        PlayableModel model = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getCurrSound();
        if (model instanceof Track) {
            return (Track) model;
        }

        return null;
    }

    /**
     * ################################### 单例构造 #################################
     */

    private static class InstanceHolder {
        /**
         * Built by the JVM when getInstance first loads the holder class, which makes creation
         * lazy and run once.
         */
        static PlayingSoundCache instance = new PlayingSoundCache();
    }
}
