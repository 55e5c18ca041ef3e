package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

/**
 * Data of the search-bar module (moduleType 20). The bar shows fixed texts, so nothing of it is
 * read; hint is kept as the server sends it.
 */
public class HomePageSearchItem {
    public String hint;
}
