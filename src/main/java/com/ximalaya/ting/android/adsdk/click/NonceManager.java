/*
 * Supplies click and show tokens for ads. It first uses tokens carried by the ad model; otherwise
 * it takes from a shared queue of expiring nonces fetched from the "nonce" endpoint. takeNonce
 * drops expired entries at the head of the queue. If the queue is empty, it counts itself in
 * pendingCount and calls requestNonces, then waits up to 1.5 s for welcome ads or 10 s otherwise.
 * requestNonces allows one request at a time through the fetching flag. A successful batch reduces
 * pendingCount by its size and asks for twice the remaining count if waiters remain. Each returned
 * token goes through handleToken, and "-2" is returned when tokens are enabled but no nonce
 * arrives.
 */
package com.ximalaya.ting.android.adsdk.click;

import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.http.ResultCallback;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.network.NonceRequestCallback;
import com.ximalaya.ting.android.adsdk.network.UrlConfig;
import com.ximalaya.ting.android.adsdk.response.token.ExpiringNonce;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NonceManager {
    private static final String FALLBACK_TOKEN = "-2";
    private static final String TAG = "AdNonceManager";

    private static volatile NonceManager instance;

    public static NonceManager getInstance() {
        // The volatile field plus a second null check inside the lock mean only one instance is
        // created and other threads see it fully built.
        if (instance == null) {
            synchronized (NonceManager.class) {
                if (instance == null) {
                    instance = new NonceManager();
                }
            }
        }
        return instance;
    }

    private final LinkedBlockingQueue<ExpiringNonce> nonceQueue = new LinkedBlockingQueue<>();
    /**
     * Number of callers counted as waiting. Each received batch subtracts its size, and each
     * counted caller that times out subtracts one.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * True while a nonce request is in flight; it keeps requestNonces from starting a second
     * request.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);

    private NonceManager() {
    }

    // 获取点击token
    private String nextClickToken(AdSDKAdapterModel ad,boolean isWelcomeAd) {
        if (ad == null) {
            return null;
        }
        // The ad's own token list has priority and is consumed from the front, so each call
        // removes one token from the model.
        if (!CollectionUtils.isEmpty(ad.getClickTokens())) {
            String dequeClickToken = ad.getClickTokens().remove(0);
            // An empty token taken from the list gives null, not a nonce, because the else branch
            // is not reached in that case.
            if (!TextUtils.isEmpty(dequeClickToken)) {
                return handleToken(dequeClickToken);
            }
        } else if (ad.isClickTokenEnable()) {
            String nextNonce = takeNonce(isWelcomeAd);
            if (!TextUtils.isEmpty(nextNonce)) {
                return handleToken(nextNonce);
            }
            return FALLBACK_TOKEN;
        }
        // Null means the ad has no token and token use is disabled.
        return null;
    }

    // 获取曝光token
    public final String nextShowToken(AdSDKAdapterModel ad) {
        if (ad == null) return null;
        if (!CollectionUtils.isEmpty(ad.getShowTokens())) {
            String dequeShowToken = ad.getShowTokens().remove(0);
            if (!TextUtils.isEmpty(dequeShowToken)) {
                return handleToken(dequeShowToken);
            }
        } else if (ad.isShowTokenEnable()) {
            String nextNonce = takeNonce(false);
            if (!TextUtils.isEmpty(nextNonce)) {
                return handleToken(nextNonce);
            }
            return FALLBACK_TOKEN;
        }
        return null;
    }

    // 获取降级token
    private String nextFallbackToken() {
        String nextNonce = takeNonce(false);
        if (!TextUtils.isEmpty(nextNonce)) {
            return handleToken(nextNonce);
        }
        return FALLBACK_TOKEN;
    }

    /**
     * Static synchronized, so every token transform is serialized on the class. Any Throwable from
     * ImportSDKHelper falls back to the raw token, and null or empty input is returned unchanged.
     */
    static synchronized String handleToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return token;
        }

        try {
            return ImportSDKHelper.handleToken(token);
        } catch (Throwable e) {
            e.printStackTrace();
            return token;
        }
    }

    final String takeNonce(boolean isWelcomeAd) {

        // In debug mode any call from the main thread throws at once, whatever the state of the
        // queue.
        if (XmAdSdk.InstanceHolder.get().isDebug() &&
            Looper.getMainLooper() == Looper.myLooper()){
            throw new RuntimeException("不应该在主线程的");
        }


        // On the main thread an empty queue returns null at once. Together with the check below,
        // this means the main thread never counts itself as waiting or starts a fetch.
        if (Looper.getMainLooper() == Looper.myLooper() && nonceQueue.size() ==0) {
            return null;
        }

        try {
            // 如果队首的 Nonce 已过期，直接丢弃，不阻塞
            ExpiringNonce head;
            boolean counted = false;
            // An entry whose expireTime is earlier than now is dropped. The loop stops at the
            // first unexpired entry, so expired entries behind it stay until they reach the front.
            while ((head = nonceQueue.peek()) != null && (head.expireTime - System.currentTimeMillis() < 0)) {
                nonceQueue.remove(head);
            }

            if (head == null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    return null;
                }
                // 队列为空或已全部过期，排队并请求补充
                pendingCount.getAndIncrement();
                counted = true;
                requestNonces(0);
            }

            // 在超时时间内等待 Nonce，超时则返回 null
            ExpiringNonce nonce = nonceQueue.poll(isWelcomeAd ? 1500 : 10000, TimeUnit.MILLISECONDS);
            if (nonce != null) {
                return nonce.nonce;
            } else {
                // On timeout a counted waiter removes itself from pendingCount.
                if (counted) pendingCount.getAndAdd(-1);
                return null;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }


    private synchronized void requestNonces(int count) {
        if (fetching.get()) {
            return;
        }
        fetching.set(true);
        HashMap<String, String> params = null;
        if (count > 0) {
            params = new HashMap<>();
            params.put("count", String.valueOf(count));
        }
        ResultCallback<List<ExpiringNonce>> resultCallback = new ResultCallback<List<ExpiringNonce>>() {
            @Override
            public void onSuccess(List<ExpiringNonce> nonces) {
                // The flag is cleared first so that the follow-up requestNonces call below is not
                // rejected as already fetching.
                fetching.set(false);
                if (!CollectionUtils.isEmpty(nonces)) {
                    int size = nonces.size();
                    for (ExpiringNonce expiringNonce : nonces) {
                        if (expiringNonce.expireTime - System.currentTimeMillis() < 0) {
                            // A nonce that arrives already expired is given 30 minutes from now,
                            // for example now + 1,800,000 ms.
                            expiringNonce.expireTime = System.currentTimeMillis() + 30 * 60 * 1000;
                        }
                    }
                    // For example, with 3 waiters and a batch of 1, pendingCount drops to 2 and a
                    // new request asks for 4.
                    pendingCount.getAndAdd(-size);
                    nonceQueue.addAll(nonces);
                    if (pendingCount.get() > 0) {
                        requestNonces(pendingCount.get() * 2);
                    }
                }
            }

            private void handleNonces(List<ExpiringNonce> nonces) {
                fetching.set(false);
                if (!CollectionUtils.isEmpty(nonces)) {
                    int size = nonces.size();
                    for (ExpiringNonce expiringNonce : nonces) {
                        if (expiringNonce.expireTime - System.currentTimeMillis() < 0) {
                            expiringNonce.expireTime = System.currentTimeMillis() + 30 * 60 * 1000;
                        }
                    }
                    pendingCount.getAndAdd(-size);
                    nonceQueue.addAll(nonces);
                    if (pendingCount.get() > 0) {
                        requestNonces(pendingCount.get() * 2);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error only clears the flag. Waiters then time out, and nothing is fetched
                // until a later takeNonce finds the queue empty.
                fetching.set(false);

            }
        };


        // A count of 0 leaves params null, so the GET to base URL + "nonce" is sent without a
        // count parameter.
        AdHttpRequester.getInstance().get(UrlConfig.getInstance().getAdseBaseUrl() +"nonce", params, resultCallback, new NonceRequestCallback());
    }



    /**
     * Starts a fetch without counting a waiter, so pendingCount is unchanged.
     */
    private void prefetchNonces() {
        requestNonces(0);
    }
}
