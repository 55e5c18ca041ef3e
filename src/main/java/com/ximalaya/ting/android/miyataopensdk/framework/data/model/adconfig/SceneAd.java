package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

/**
 * Scene ad settings of SigmobAd. Nothing reads them yet; the object only tells whether the
 * configuration carries one.
 */
public class SceneAd {
}
