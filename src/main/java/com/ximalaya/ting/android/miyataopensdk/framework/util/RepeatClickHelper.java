package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.view.View;

/**
 * Click de-bouncing for the play page. It shares ClickFilter's record of the last click, so a view
 * tapped twice within its interval is handled once wherever the check is made.
 */
public class RepeatClickHelper {

    private static final RepeatClickHelper INSTANCE = new RepeatClickHelper();

    private RepeatClickHelper() {
    }

    public static RepeatClickHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when the click on view should be handled, false for a repeat of the last click.
     */
    public boolean checkRepeatClick(View view) {
        return ClickFilter.getInstance().checkRepeatClick(view);
    }
}
