package com.ximalaya.ting.android.adsdk.external.fragment;

import android.view.LayoutInflater;

/**
 * Turns the inflater a fragment gets into the one its layout is inflated with (the SDK's own
 * resources when it runs from a loaded jar).
 */
public interface IInflateHelper {

    LayoutInflater getLayoutInflate(LayoutInflater inflater);
}
