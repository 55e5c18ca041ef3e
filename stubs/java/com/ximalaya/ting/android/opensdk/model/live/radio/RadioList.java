/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one page of radio stations. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class RadioList extends XimalayaResponse {
    private int currentPage;
    private int totalPage;
    private int totalCount;
    private List<Radio> radios = new ArrayList<>();

    public int getCurrentPage() { return currentPage; }
    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<Radio> getRadios() { return radios; }
}
