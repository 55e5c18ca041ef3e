package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

/**
 * Data of the private FM module (moduleType 25): the one-key-listen scene its card opens.
 */
public class HomePagePrivateFMItem {
    public long sceneId;
    public String sceneName;
    public String sceneIntro;
}
