/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the cold-boot interest tags of one genre and sub-genre. */
package com.ximalaya.ting.android.opensdk.model.coldboot;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class ColdBootTag extends XimalayaResponse {
    private List<String> coldBootTagList = new ArrayList<>();

    public List<String> getColdBootTagList() { return coldBootTagList; }
}
