package com.ximalaya.ting.android.adsdk.download.list;

import android.view.View;

/** Back button of the download list: closes it. */
final class BackClickListener implements View.OnClickListener {
    private final DownloadListFragment fragment;

    BackClickListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toFinish();
    }
}
