package com.ximalaya.ting.android.adsdk.hybridview.provider;

/**
 * Makes the registry that ProviderManager registers in place of a given one.
 */
public interface DelegateFactory {
    DelegatingRegistry createDelegate();
}
