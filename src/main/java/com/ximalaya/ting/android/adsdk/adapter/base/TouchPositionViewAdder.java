/*
 * Lays an empty View over the splash content once the runnable runs on the content view. That view
 * records each touch-down position into the adapter's downUpPosition field.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;

/**
 * Posted on the splash content view: adds a view over the content that records where a touch went
 * down, for the click report.
 */
public class TouchPositionViewAdder implements Runnable {
    private final AbstractSplashAdapter<?> adapter;
    private final ViewGroup contentView;

    public TouchPositionViewAdder(AbstractSplashAdapter<?> adapter, ViewGroup contentView) {
        this.adapter = adapter;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        // The plain View is added last with default layout params, so it sits above the earlier
        // children and gets touches before them.
        View listenableView = new View(contentView.getContext());
        contentView.addView(listenableView);
        // Only the down position is kept; the position and percent callbacks are left empty.
        TouchPositionHelper.setupTouchListener(listenableView, new TouchPositionHelper.TouchDownCallback() {
            @Override
            public void onTouchPosition(AdDownUpPositionModel adDownUpPositionModel) {
            }

            @Override
            public void onTouchPercent(float x, float y) {
            }

            @Override
            public void onTouchDown(AdDownUpPositionModel position) {
                // Overwritten on each touch-down, so the adapter holds the latest press rather
                // than the first.
                adapter.downUpPosition = position;
            }
        });
    }
}
