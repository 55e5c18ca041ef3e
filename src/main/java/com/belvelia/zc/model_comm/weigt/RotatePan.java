/*
 * Draws the prize list as equal pie sectors in alternating colours, each labelled with its prize
 * text. setData copies the list and redraws, and getSweep gives the per-sector angle that a parent
 * uses to work out the rotation that puts a given sector at the top. onDraw centres sector i at
 * -90 + i * sweep degrees, so sector 0 sits at the top.
 */
package com.belvelia.zc.model_comm.weigt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvelia.zc.model_comm.model.LuckyInfoBean;
import com.belvelia.zc.model_comm.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky wheel's face: one sector per prize, in list order, with the prize text. At rotation 0
 * sector 0 is centred at the top, sector 1 clockwise after it, and so on.
 */
public class RotatePan extends View {
    private static final int[] COLORS = {Color.parseColor("#FFE08A"), Color.parseColor("#FF9F43")};
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A copy owned by this view: later changes to the caller's list are not seen until setData is
     * called again.
     */
    private final List<LuckyInfoBean.DataBean.TurntableListBean> prizes = new ArrayList<>();

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#7A2E00"));
        textPaint.setTextSize(CommUtil.dip2px(13));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyInfoBean.DataBean.TurntableListBean> data) {
        prizes.clear();
        // A null list leaves the wheel empty, and onDraw then draws nothing.
        if (data != null) prizes.addAll(data);
        invalidate();
    }

    public int getCount() {
        return prizes.size();
    }

    /** The angle one sector spans, in degrees. */
    public float getSweep() {
        // With no prizes the whole circle counts as one sector, so any index times the sweep is a
        // whole number of turns.
        return prizes.isEmpty() ? 360f : 360f / prizes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = prizes.size();
        if (n == 0) return;
        // The wheel is the largest circle that fits, centred in the view even when the view is not
        // square.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / n;
        for (int i = 0; i < n; i++) {
            // The sector's centre angle on the canvas, where -90 is the top; with 6 prizes the
            // sweep is 60, so sector 1 is centred at -30 and spans -60 to 0.
            float centre = -90 + i * sweep;
            // alternate two colours; an odd last sector gets a third so it differs from the first
            sectorPaint.setColor(n % 2 == 1 && i == n - 1 ? Color.parseColor("#FFD1DC") : COLORS[i % 2]);
            // useCenter is true so each arc is filled as a pie slice, starting half a sweep before
            // its centre.
            canvas.drawArc(oval, centre - sweep / 2, sweep, true, sectorPaint);
            String money = prizes.get(i).getMoney();
            // A null prize text leaves that sector coloured but unlabelled.
            if (money == null) continue;
            double rad = Math.toRadians(centre);
            // Text is anchored at 65% of the radius along the sector's centre line.
            float tx = (float) (cx + Math.cos(rad) * r * 0.65f);
            float ty = (float) (cy + Math.sin(rad) * r * 0.65f);
            canvas.save();
            // Rotating by centre + 90 turns the baseline to lie across the radius, so the text
            // faces outward; sector 0 at -90 gets no rotation and reads level at the top.
            canvas.rotate(centre + 90, tx, ty);
            canvas.drawText(money, tx, ty, textPaint);
            canvas.restore();
        }
    }
}
