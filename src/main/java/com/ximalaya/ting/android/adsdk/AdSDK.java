/*
 * A process-wide singleton facade over an ad provider implementation that is loaded by class name
 * through the SDK class loader. init runs once. It switches to the application context, builds a
 * DynamicSdkLoader and registers its class loader with AdSDKClassLoadManager. It then creates
 * ProviderImpl through that loader, initializes it, and in the main process queues a task that
 * adds a foreground listener. Every ad call goes through getProvider, which throws
 * NotInitializedException until init has completed. Each public call prints its failures, and the
 * load calls also pass the failure to their listener through ErrorCallBackUtil.
 */
package com.ximalaya.ting.android.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ximalaya.ting.android.adsdk.bridge.AdSDKClassLoadManager;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.ErrorCallBackUtil;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.loader.AdLogger;
import com.ximalaya.ting.android.adsdk.loader.DynamicSdkLoader;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.IProvider;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashFragmentAdParams;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.R;

public class AdSDK  implements IProvider {

    /**
     * Volatile so the unlocked read in initOrGenerateProvider sees a provider that another thread
     * published inside the lock.
     */
    private volatile IProvider mProvider;
    /**
     * Set only at the very end of a successful init, so a failed init can be retried by calling
     * init again.
     */
    private volatile boolean initSuccess;

    private AdSDK() {
    }

    public static AdSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Uses double-checked locking on the class monitor. If loadClass or newInstance fails, the
     * error is printed and null is returned, and mProvider stays null, so a later call tries
     * again.
     */
    private IProvider initOrGenerateProvider() {
        if (mProvider != null) {
            return mProvider;
        } else {
            synchronized (AdSDK.class) {
                if (mProvider != null) {
                    return mProvider;
                }
                try {
                    mProvider = (IProvider) AdSDKClassLoadManager.getInstance()
                            .getClassLoader().loadClass("com.ximalaya.ting.android.adsdk.aggregationsdk.ProviderImpl")
                            .newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mProvider;
    }

    /**
     * Never creates the provider; only init does that. It may return null, in which case the
     * caller's method call throws NullPointerException, which lands in that caller's catch block.
     */
    private IProvider getProvider() throws NotInitializedException {
        if (!initSuccess) {
            Log.e("AdSDK", "需要先调用init");
            throw new NotInitializedException();
        }
        if (mProvider != null) {
            return mProvider;
        }
        return null;
    }

    @Override
    public void init(Context context, SDKConfig adConfig) {
        // Unlocked fast path; the same check is repeated inside the lock because two threads may
        // both pass this one.
        if (initSuccess) {
            return;
        }
        if (adConfig == null) {
            throw new IllegalArgumentException("adConfig不能为null");
        }
        synchronized (AdSDK.class) {
            if (initSuccess) {
                return;
            }
            // The config receives the class name of this module's R.styleable before the provider
            // sees it.
            adConfig.setRStyle(R.styleable.class.getName());
            try {
                // The context given by the caller is kept only when getApplicationContext returns
                // null.
                Context appContext = context.getApplicationContext();
                if (appContext != null) {
                    context = appContext;
                }
                DynamicSdkLoader sdkLoader = null;
                // A loader failure is only printed; sdkLoader stays null, so the
                // foreground-listener step below is skipped.
                try {
                    sdkLoader = new DynamicSdkLoader(context);
                    AdSDKClassLoadManager.getInstance().init(sdkLoader.classLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the provider could not be created, this throws NullPointerException, which
                // the outer catch handles, leaving initSuccess false.
                initOrGenerateProvider().init(context, adConfig);
                if (sdkLoader != null && ProcessUtil.isMainProcess(context)){
                    final DynamicSdkLoader finalSdkLoader = sdkLoader;
                    // The task checks sdkLoaded when it runs, not when it is queued, and logs any
                    // failure through AdLogger instead of throwing.
                    TaskManager.getInstance().runNormal(new Runnable() {
                        @Override
                        public void run() {
                            if (finalSdkLoader.sdkLoaded) {
                                try {
                                    InnerHelper.getInstance().addAppStatusListener(new com.ximalaya.ting.android.adsdk.loader.ForegroundListener(finalSdkLoader));
                                } catch (Throwable e) {
                                    AdLogger.log(finalSdkLoader.getActiveInfo(), "init app listener fail ", e);
                                }
                            }
                        }
                    });
                }
                initSuccess = true;
            } catch (final Exception e) {
                e.printStackTrace();
                // In debug configurations the init failure is rethrown wrapped in a
                // RuntimeException; otherwise init fails silently and initSuccess stays false.
                if (adConfig.isDebug()) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void updateOKHttp(Object okHttpClient) {
        try {
            getProvider().updateOKHttp(okHttpClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFeedAd(Context context, XmLoadAdParams loadAdParams, INativeAdLoadListener<INativeAd> nativeAdLoadListener) {
        try {
            getProvider().loadFeedAd(context, loadAdParams, nativeAdLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            // The listener gets the failure, including NotInitializedException, so callers are
            // always told about the load.
            ErrorCallBackUtil.errorCallBack(nativeAdLoadListener, e);
        }
    }

    @Override
    public void loadNativeAd(Context context, XmLoadAdParams loadAdParams, INativeAdLoadListener<INativeAd> nativeAdLoadListener) {
        try {
            getProvider().loadNativeAd(context, loadAdParams, nativeAdLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorCallBackUtil.errorCallBack(nativeAdLoadListener, e);
        }
    }

    @Override
    public void preloadSplashAd(Activity activity, XmSplashAdParams xmSplashAdParams) {
        try {
            getProvider().preloadSplashAd(activity, xmSplashAdParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSplashAd(Activity activity, XmSplashAdParams xmSplashAdParams, ISplashAdLoadListener<ISplashAd> splashAdLoadListener) {
        try {
            getProvider().loadSplashAd(activity, xmSplashAdParams, splashAdLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorCallBackUtil.errorCallBack(splashAdLoadListener, e);
        }
    }

    /**
     * Returns null when the SDK is not initialized or the provider call fails.
     */
    @Override
    public BaseFragment getSplashAdFragment(XmSplashFragmentAdParams params) {
        try {
            return getProvider().getSplashAdFragment(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Holder-class idiom: the singleton is created when getInstance first touches this class, and
     * JVM class initialization makes that thread-safe.
     */
    static final class InstanceHolder {
        private static final AdSDK INSTANCE = new AdSDK();

        private InstanceHolder() {
        }
    }
}
