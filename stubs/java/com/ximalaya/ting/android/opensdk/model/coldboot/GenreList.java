/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the cold-boot (first start) listener genres. */
package com.ximalaya.ting.android.opensdk.model.coldboot;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class GenreList extends XimalayaResponse {
    private List<String> genreList = new ArrayList<>();

    public List<String> getGenreList() { return genreList; }
}
