/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   all content categories. */
package com.ximalaya.ting.android.opensdk.model.category;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.ArrayList;
import java.util.List;

public class CategoryList extends XimalayaResponse {
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() { return categories; }
}
