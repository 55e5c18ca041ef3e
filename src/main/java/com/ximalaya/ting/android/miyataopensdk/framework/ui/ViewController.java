/*
 * Controls a view: reset, loading state, and adding or removing a click callback. StateCallback
 * reports whether the view is shown.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.ui;

import android.view.View;

public interface ViewController {
    interface ViewCallback {
        void onViewClick(View v);
    }

    interface StateCallback {
        void onStateChanged(boolean shown);
    }

    void reset();
    
    void setViewCallback(ViewCallback callback);

    void removeViewCallback(ViewCallback callback);

    void setLoading(boolean state);
}
