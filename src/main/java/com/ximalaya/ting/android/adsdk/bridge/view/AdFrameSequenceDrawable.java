/*
 * Subclasses rastermill's FrameSequenceDrawable without changing its behaviour: both constructors
 * and both overrides pass straight to the superclass, so all frame decoding, drawing, first-frame
 * access and scaling come from the parent.
 */
package com.ximalaya.ting.android.adsdk.bridge.view;

import android.graphics.Bitmap;
import android.support.rastermill.FrameSequence;
import android.support.rastermill.FrameSequenceDrawable;
import android.widget.ImageView;

public class AdFrameSequenceDrawable extends FrameSequenceDrawable {

    public AdFrameSequenceDrawable(FrameSequence frameSeq) {
        super(frameSeq);
    }

    public AdFrameSequenceDrawable(FrameSequence frameSeq, BitmapProvider bmpProvider) {
        super(frameSeq, bmpProvider);
    }

    @Override
    public Bitmap getFirstFrame() {
        return super.getFirstFrame();
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
