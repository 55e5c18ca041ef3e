/*
 * A SeekBar whose dragging can be switched off. While isCanSeek is false (the default), touches
 * are swallowed and the thumb stays put. In both cases the parent is asked not to intercept
 * touches, so a scrolling container cannot take over the gesture.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ForbidableSeekBar extends SeekBar {
    public ForbidableSeekBar(Context context) {
        super(context);
    }

    public ForbidableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ForbidableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isCanSeek;

    public boolean isCanSeek() {
        return isCanSeek;
    }

    public void setCanSeek(boolean canSeek) {
        isCanSeek = canSeek;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // 禁止拖拽
        if (isCanSeek) {
            return super.onTouchEvent(event);
        }
        // Returning true consumes the event, so the gesture goes no further.
        return true;
    }
}
