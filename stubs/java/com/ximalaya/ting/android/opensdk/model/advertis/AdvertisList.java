/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the ads fetched before a sound. */
package com.ximalaya.ting.android.opensdk.model.advertis;

import java.util.ArrayList;
import java.util.List;

public class AdvertisList {
    private long responseId;
    private List<Advertis> advertisList = new ArrayList<>();

    public long getResponseId() { return responseId; }
    public List<Advertis> getAdvertisList() { return advertisList; }
}
