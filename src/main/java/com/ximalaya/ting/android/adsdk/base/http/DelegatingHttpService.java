/*
 * Forwards IXmHttpClientService calls to a delegate set at run time. While none is set it uses a
 * UrlConnectionHttpService, built on first need with the current headerHandler. Delegate lookup
 * and fallback creation synchronize on the singleton, so a setDelegate call applies to the next
 * request and at most one fallback is built.
 */
package com.ximalaya.ting.android.adsdk.base.http;

import com.ximalaya.ting.android.adsdk.bridge.httpclient.ICommonHeaderHandler;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallback;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IXmHttpClientService;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;

/**
 * 代理{@link IXmHttpClientService}的网络请求
 * 通过setDelegate设置真正执行网络请求的实现类，否则会使用{@link UrlConnectionHttpService}
 */
public final class DelegatingHttpService implements IXmHttpClientService {
    /**
     * Read only when the fallback is first built; a later change does not reach a fallback that
     * already exists.
     */
    public ICommonHeaderHandler headerHandler;
    private IXmHttpClientService delegate;
    private IXmHttpClientService fallback;

    private DelegatingHttpService() {
    }

    public static DelegatingHttpService getInstance() {
        return DelegateHolder.INSTANCE;
    }

    private void setHeaderHandler(ICommonHeaderHandler headerHandler) {
        this.headerHandler = headerHandler;
    }

    /**
     * Passing null sends later calls back to the fallback.
     */
    public final synchronized void setDelegate(IXmHttpClientService delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String requestStringResult(XmHttpRequest request) throws Exception {
        return resolveDelegate().requestStringResult(request);
    }

    @Override
    public final XmHttpResponse requestSync(XmHttpRequest request) throws Exception {
        return resolveDelegate().requestSync(request);
    }

    @Override
    public final void requestAsync(XmHttpRequest request, IHttpClientCallback callback) throws Exception {
        resolveDelegate().requestAsync(request, callback);
    }

    /**
     * The fallback is kept after a delegate is set and is reused if the delegate is cleared again.
     */
    private synchronized IXmHttpClientService resolveDelegate() {
        if (delegate != null) {
            return delegate;
        }
        if (fallback == null) {
            fallback = new UrlConnectionHttpService(headerHandler);
        }
        return fallback;
    }

    static final class DelegateHolder {
        private static final DelegatingHttpService INSTANCE = new DelegatingHttpService();

        private DelegateHolder() {
        }
    }
}
