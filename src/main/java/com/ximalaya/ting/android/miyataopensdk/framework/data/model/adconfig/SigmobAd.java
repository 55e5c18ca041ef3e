/*
 * Holds one ad source's settings, of which only urgeAd is gated: it is returned only when location
 * 1 is listed. sceneAd, infoAd, adOpen and adLocations are returned as stored.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

import java.util.List;

public class SigmobAd {
    private int adOpen;
    private List<Integer> adLocations;
    private UrgeAd urgeAd;
    /**
     * Declared as Object, so callers must check its type and cast it before use.
     */
    private Object infoAd;
    private SceneAd sceneAd;

    public SceneAd getSceneAd() {
        return sceneAd;
    }

    public int getAdOpen() {
        return adOpen;
    }

    public UrgeAd getUrgeAd() {
        if (hasAdByLocation(1)) {
            return urgeAd;
        }
        return null;
    }

    public List<Integer> getAdLocations() {
        return adLocations;
    }

    public Object getInfoAd() {
        return infoAd;
    }

    private boolean hasAdByLocation(int location){
        return adLocations != null && adLocations.contains(location);
    }
}
