/*
 * Screen width in dp is the pixel width divided by density, truncated; for example 1080 px at
 * density 3 gives 360.
 */
package com.belvelia.zc.model_comm.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UIUtils {
    public static int getScreenWidthDp(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }
}
