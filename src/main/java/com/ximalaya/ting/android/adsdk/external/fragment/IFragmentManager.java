package com.ximalaya.ting.android.adsdk.external.fragment;

import androidx.fragment.app.FragmentManager;

/**
 * Gives the host screen's FragmentManager to ads that show fragments.
 */
public interface IFragmentManager {

    FragmentManager getFragmentManager();
}
