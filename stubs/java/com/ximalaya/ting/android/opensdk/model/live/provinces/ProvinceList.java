/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the list of provinces. */
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class ProvinceList extends XimalayaResponse {
    private List<Province> provinceList = new ArrayList<>();

    public List<Province> getProvinceList() { return provinceList; }
}
