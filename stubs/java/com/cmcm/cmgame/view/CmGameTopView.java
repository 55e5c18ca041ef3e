/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves: the app's view floated
 * over a running game. It wraps the given view; a tap reports to CmViewClickCallback, a drag moves
 * it (when setMoveEnable(true)) and reports onDrag, touches elsewhere on the game screen report
 * onScreenTouch, and being shown reports onViewVisible. The stand-in shows it only over a game, so
 * setNeedShowAfterGameShow changes nothing. */
package com.cmcm.cmgame.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CmGameTopView extends FrameLayout {
    private boolean moveEnable;
    private boolean needShowAfterGameShow;
    private ScreenEventCallback screenCallback;
    private float downX, downY, startTranslationX, startTranslationY;
    private boolean dragging;

    public interface CmViewClickCallback {
        void onClick(View view);
    }

    public interface ScreenEventCallback {
        void onDrag(MotionEvent event);

        void onScreenTouch(MotionEvent event);

        void onViewVisible();
    }

    public CmGameTopView(View content, final CmViewClickCallback clickCallback) {
        super(content.getContext());
        addView(content);
        if (clickCallback != null) {
            setOnClickListener(clickCallback::onClick);
        }
    }

    public void setMoveEnable(boolean moveEnable) {
        this.moveEnable = moveEnable;
    }

    public void setNeedShowAfterGameShow(boolean needShowAfterGameShow) {
        this.needShowAfterGameShow = needShowAfterGameShow;
    }

    public void setScreenCallback(ScreenEventCallback screenCallback) {
        this.screenCallback = screenCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof View) {
            ((View) getParent()).setOnTouchListener((v, event) -> {
                if (screenCallback != null) {
                    screenCallback.onScreenTouch(event);
                }
                return false;
            });
        }
        if (screenCallback != null) {
            screenCallback.onViewVisible();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getParent() instanceof View) {
            ((View) getParent()).setOnTouchListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (moveEnable && !dragging
                        && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                    if (screenCallback != null) {
                        screenCallback.onDrag(event);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (screenCallback != null) {
                        screenCallback.onDrag(event);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
