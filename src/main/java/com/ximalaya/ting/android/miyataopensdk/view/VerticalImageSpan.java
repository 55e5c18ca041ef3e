/*
 * Draws an ImageSpan's drawable centred vertically on the text's font metrics instead of sitting
 * on the baseline.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 竖直居中
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The drawable's centre is placed at the midpoint of ascent and descent around baseline y,
        // with bounds().bottom used as its height. Example: y=100, ascent=-30, descent=10 gives a
        // text centre of (200+10-30)/2=90; a bottom of 40 gives transY=70, so the drawable spans
        // 70 to 110.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
