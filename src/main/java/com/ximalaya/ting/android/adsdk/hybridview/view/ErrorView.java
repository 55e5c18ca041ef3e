package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.view.View;

/**
 * The page shown over the web view when the page cannot be loaded.
 */
public interface ErrorView extends HybridComponent {
    boolean isErrorShown();

    void show();

    void hide();

    void reset();

    View getView();
}
