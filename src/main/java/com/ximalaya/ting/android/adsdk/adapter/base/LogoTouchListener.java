package com.ximalaya.ting.android.adsdk.adapter.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener of the logo: a press on the visible logo colours the jump hint. It returns false,
 * so the logo's own click listener still runs.
 */
public class LogoTouchListener implements View.OnTouchListener {
    private final AbstractSplashAdapter<?> adapter;
    private final ImageView logoView;

    public LogoTouchListener(AbstractSplashAdapter<?> adapter, ImageView logoView) {
        this.adapter = adapter;
        this.logoView = logoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && logoView.getVisibility() == View.VISIBLE) {
            adapter.notifyColorChange();
        }
        return false;
    }
}
