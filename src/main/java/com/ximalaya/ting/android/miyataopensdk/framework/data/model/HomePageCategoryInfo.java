package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import java.util.List;

/**
 * Data of the category ("calabash") module, moduleType 21: its entries and how many go in a row.
 */
public class HomePageCategoryInfo {
    public List<HomePageCategoryItem> items;
    public int perRowDisplayNum;
}
