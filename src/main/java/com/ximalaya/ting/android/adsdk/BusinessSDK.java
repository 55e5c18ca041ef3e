/*
 * A singleton that creates BusinessProviderImpl through the SDK class loader on first use and
 * forwards the two feed provider getters to it. Unlike AdSDK, it does not check for init. It
 * depends only on AdSDKClassLoadManager already holding a usable loader. Any failure is printed
 * and the getter returns null.
 */
package com.ximalaya.ting.android.adsdk;

import com.ximalaya.ting.android.adsdk.bridge.AdSDKClassLoadManager;
import com.ximalaya.ting.android.adsdk.bridge.IBusinessProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdProvider;

/**
 * 业务层方法
 */
public class BusinessSDK implements IBusinessProvider {

    private BusinessSDK() {
    }

    public static BusinessSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Volatile for the double-checked read in getProvider.
     */
    volatile IBusinessProvider mProvider;

    /**
     * Double-checked creation under the class monitor. A failed load is rethrown, so getters
     * return null and the next call retries.
     */
    private IBusinessProvider getProvider() throws Exception {
        if (this.mProvider != null) {
            return this.mProvider;
        } else {
            synchronized (BusinessSDK.class) {
                if (this.mProvider != null) {
                    return this.mProvider;
                }
                try {
                    this.mProvider = (IBusinessProvider) AdSDKClassLoadManager.getInstance()
                            .getClassLoader().loadClass("com.ximalaya.ting.android.adsdk.aggregationsdk.BusinessProviderImpl")
                            .newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        return mProvider;
    }


    @Override
    public IFeedAdProvider getFeedAdProviderNoCache() {
        try {
            return getProvider().getFeedAdProviderNoCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public IExpressFeedAdProvider getExpressFeedAdProvider() {
        try {
            return getProvider().getExpressFeedAdProvider();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    static final class InstanceHolder {
        private static final BusinessSDK INSTANCE = new BusinessSDK();

        private InstanceHolder() {
        }
    }
}
