/*
 * Hides the soft keyboard for a fragment's activity, using the window token of the view that
 * currently holds focus. It does nothing when the fragment has no activity, nothing is focused, or
 * the input method service is unavailable.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public class KeyboardUtils {
    public KeyboardUtils() {
    }

    public static void hideKeyboard(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = SystemServiceUtils.getInputMethodManager(activity);
            if (inputMethodManager == null) {
                return;
            }

            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

    }
}
