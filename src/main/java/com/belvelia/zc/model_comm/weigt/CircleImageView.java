/*
 * Subclass of the library's CircleImageView that adds nothing: each of the three standard view
 * constructors passes straight to the parent, so layouts can refer to it under this package.
 */
package com.belvelia.zc.model_comm.weigt;

import android.content.Context;
import android.util.AttributeSet;

/** A round image (the player bar's cover). */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
