/*
 * Factory registered by the navigator under type 2; it builds play pages by reflection and treats
 * any fragment of exactly the play page class as reusable.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.playfragment;

import android.os.Bundle;

import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * 普通声音的PlayFragment 的构造工厂
 */

public class PlayFragmentFactory implements FragmentFactory {

    /**
     * Returns the concrete class that isMatch compares against.
     */
    public Class getFragmentClass() {
        return PlayFragment.class;
    }

    @Override
    public BaseFragment createFragment(PlayableModel model, Bundle args) {
        try {
            // Reflective creation needs a public no-argument constructor; any failure is printed
            // and null is returned instead of thrown.
            BaseFragment fragment = PlayFragment.class.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isMatch(BaseFragment current, PlayableModel model, Bundle args) {
        // Compares classes with ==, so a subclass does not match, while the model and arguments
        // are ignored: any existing play page of this exact class is reused.
        return current != null && current.getClass() == getFragmentClass();
    }

}
