/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the banners of a category (0 = home). */
package com.ximalaya.ting.android.opensdk.model.banner;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class BannerV2List extends XimalayaResponse {
    private List<BannerV2> bannerV2s = new ArrayList<>();

    public List<BannerV2> getBannerV2s() { return bannerV2s; }
}
