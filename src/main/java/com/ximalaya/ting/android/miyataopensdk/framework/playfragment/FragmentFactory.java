/*
 * Contract for building the fragment that shows a play page: the navigator first asks isMatch
 * whether the fragment it already holds can be reused, and calls createFragment for a fresh one
 * only when it cannot. Each type of play page registers one implementation under an integer type.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.playfragment;

import android.os.Bundle;

import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * 每种PlayFragment 实现這個接口
 */

public interface FragmentFactory {

    /**
     * Builds a new fragment for the page; implementations may return null when construction fails,
     * and the navigator then gives up on that show.
     */
    BaseFragment createFragment(PlayableModel model, Bundle args );


    /**
     * fragment是否可以匹配 让他复用
     */
    boolean isMatch(BaseFragment current, PlayableModel model, Bundle args);

}
