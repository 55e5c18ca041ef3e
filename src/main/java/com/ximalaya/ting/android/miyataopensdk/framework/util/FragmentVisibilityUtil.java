/*
 * Shows or hides an added fragment through its FragmentManager. It commits with state loss
 * allowed, so the change does not throw after the host has saved its state.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentVisibilityUtil {
    /**
     * invisible=true hides the fragment and false shows it. Fragments that are not added or have
     * no manager are ignored. A transaction is committed only when the hidden state actually
     * changes.
     */
    public static void setFragmentVisible(Fragment fragment, boolean invisible) {
        if (fragment == null || !fragment.isAdded()) return;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            if (!invisible) {
                if (fragment.isHidden())
                    fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                // Showing also resets the root view to VISIBLE, because view visibility is
                // separate from the fragment's hidden state.
                if (fragment.getView() != null && fragment.getView().getVisibility() != View.VISIBLE)
                    fragment.getView().setVisibility(View.VISIBLE);
            } else {
                if (!fragment.isHidden())
                    fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        }
    }
}
