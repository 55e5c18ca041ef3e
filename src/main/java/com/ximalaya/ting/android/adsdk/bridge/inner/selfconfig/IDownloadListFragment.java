package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.os.Bundle;

import com.ximalaya.ting.android.adsdk.external.fragment.StateEventObserverAdapter;

/**
 * The download-centre fragment as its activity uses it.
 */
public interface IDownloadListFragment {

    void setArguments(Bundle args);

    void addObserver(StateEventObserverAdapter observer);

    boolean onBackPressed();
}
