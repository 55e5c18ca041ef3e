/*
 * Attaches a touch listener that records where a press starts and ends on a view and reports this
 * through callback interfaces. On down, it creates a position model, reports the press as a
 * fraction of the view's size, and notifies TouchDownCallback implementers. On up, it adds the
 * release point to that same model, reports it, and then notifies TouchUpCallback implementers.
 * The listener never consumes events, so the view's own click handling still runs.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;

/**
 * 触摸事件帮助类
 */
public final class TouchPositionHelper {

    /**
     * 构造触屏位置
     *
     * @param target   监听的 View
     * @param callback 回调
     */
    public static void setupTouchListener(final View target, final TouchCallback callback) {
        if (target == null) {
            return;
        }
        // Replaces any touch listener already on the view; callback must be non-null, since it is
        // invoked without a check.
        target.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events so the up event can complete the model created on down; a new
            // down replaces it, and it is not cleared after up.
            AdDownUpPositionModel downPosition;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AdLogger.log("SplashAdManager : clickCheck onTouch " + event);
                float touchX = event.getX();
                float touchY = event.getY();
                // Pixel coordinates are truncated toward zero, while the percentages use the
                // unrounded floats.
                int x = (int) touchX;
                int y = (int) touchY;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPosition = new AdDownUpPositionModel(x, y);
                    // Skipped while the view has no size yet, which avoids dividing by zero; in
                    // that case onTouchPercent is not called. Example: a touch at x 150 on a view
                    // 600 wide gives 0.25.
                    if (target.getWidth() > 0 && target.getHeight() > 0) {
                        float percX = touchX / target.getWidth();
                        float percY = touchY / target.getHeight();
                        callback.onTouchPercent(percX, percY);
                        downPosition.updateDownPercentXY(percX, percY);
                    }
                    if (callback instanceof TouchDownCallback) {
                        ((TouchDownCallback) callback).onTouchDown(downPosition);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An up with no earlier down seen by this listener reports no position; move
                    // and cancel events fall through, and cancel does not reset the stored model.
                    if (downPosition != null) {
                        downPosition.updateUpXY(x, y);
                        callback.onTouchPosition(downPosition);
                    }
                    if (callback instanceof TouchUpCallback) {
                        ((TouchUpCallback) callback).onTouchUp();
                    }
                }

                // Returning false lets the view keep handling the event, including clicks.
                return false;
            }
        });
    }

    /**
     * 构造触屏位置
     *
     * @param event  MotionEvent 对象
     * @param target 目标 View
     */
    private static AdDownUpPositionModel createTouchPosition(MotionEvent event, View target) {
        // Builds a model whose down and up points are the same touch; event must be non-null.
        if (target == null) {
            return null;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        int x = (int) touchX;
        int y = (int) touchY;

        AdDownUpPositionModel downPosition = new AdDownUpPositionModel(x, y);
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            float percX = touchX / target.getWidth();
            float percY = touchY / target.getHeight();
            downPosition.updateDownPercentXY(percX, percY);
        }

        downPosition.updateUpXY(x, y);

        return downPosition;
    }

    /**
     * 触摸回调
     */
    public interface TouchCallback {

        /**
         * 获得点击位置百分比
         *
         * @param xPercent 百分比 X
         * @param yPercent 百分比 Y
         */
        void onTouchPercent(float xPercent, float yPercent);

        /**
         * 获得触屏位置
         *
         * @param item AdDownUpPositionModel
         */
        void onTouchPosition(AdDownUpPositionModel item);
    }

    /**
     * 触摸事件监听回调, 比 TouchCallback 多了 onTouchDown xy坐标
     */
    public interface TouchDownCallback extends TouchCallback {
        /**
         * 触摸 Down 事件回调
         * 获得对应的 Down 的 XY 坐标
         *
         * @param item AdDownUpPositionModel
         */
        void onTouchDown(AdDownUpPositionModel item);
    }

    /**
     * 触摸事件监听回调, 比 TouchCallback 多了 onTouchUp
     */
    public interface TouchUpCallback extends TouchCallback {
        /**
         * 触摸 Up 事件回调
         */
        void onTouchUp();
    }
}
