/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the cold-boot listener sub-genres. */
package com.ximalaya.ting.android.opensdk.model.coldboot;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class SubGenreList extends XimalayaResponse {
    private List<String> subgenreList = new ArrayList<>();

    public List<String> getSubgenreList() { return subgenreList; }
}
