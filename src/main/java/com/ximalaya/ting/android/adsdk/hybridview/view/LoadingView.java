/*
 * Declares a loading indicator that shows a message and a progress value and exposes its view for
 * placement.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.view.View;

public interface LoadingView extends HybridComponent {

    void show(String message);

    void hide();

    void reset();

    void setProgress(int progress, String message);

    void setMessage(String message);

    boolean isShowing();

    View getView();
}
