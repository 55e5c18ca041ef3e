package com.belvelia.zc.model_comm.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

/** Colours taken from a picture with androidx.palette. */
public class PaletteHelper {
    public interface PaletteCallBack {
        /**
         * The colours in this order: vibrant, dark vibrant, light vibrant, muted, dark muted,
         * light muted, dominant (a swatch the picture lacks comes as grey).
         */
        void callBack(List<Integer> colors);
    }

    public static void setPaletteColor(Bitmap bitmap, PaletteCallBack callBack) {
        if (bitmap == null) return;
        Palette.from(bitmap).generate(palette -> {
            int def = Color.GRAY;
            List<Integer> colors = new ArrayList<>();
            if (palette != null) {
                colors.add(palette.getVibrantColor(def));
                colors.add(palette.getDarkVibrantColor(def));
                colors.add(palette.getLightVibrantColor(def));
                colors.add(palette.getMutedColor(def));
                colors.add(palette.getDarkMutedColor(def));
                colors.add(palette.getLightMutedColor(def));
                colors.add(palette.getDominantColor(def));
            }
            callBack.callBack(colors);
        });
    }

    /** Colours the text with the picture's vibrant colour; a null view is skipped. */
    public static void setPaletteColor(Bitmap bitmap, TextView textView) {
        setPaletteColor(bitmap, colors -> {
            if (textView != null && !colors.isEmpty()) textView.setTextColor(colors.get(0));
        });
    }
}
