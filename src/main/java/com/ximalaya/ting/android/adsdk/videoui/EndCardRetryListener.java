/*
 * Click listener for the end card's retry view; it restarts playback by calling start on the
 * holder's video view.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.view.View;

final class EndCardRetryListener implements View.OnClickListener {
    final AdEndCardHolder holder;

    EndCardRetryListener(AdEndCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.videoView.start();
    }
}
