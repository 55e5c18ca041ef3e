/*
 * Exposes a host's Activity, its attached state, and a dismiss action.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.ui;

import android.app.Activity;

public interface ActivityHost {
    Activity getActivity();

    boolean isAttached();
    
    void dismiss();
}
