/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the tags of a category. */
package com.ximalaya.ting.android.opensdk.model.tag;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class TagList extends XimalayaResponse {
    private List<Tag> tagList = new ArrayList<>();

    public List<Tag> getTagList() { return tagList; }
}
