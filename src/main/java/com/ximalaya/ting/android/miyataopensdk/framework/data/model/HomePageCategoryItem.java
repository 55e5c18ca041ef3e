package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

/**
 * One entry of the category module. jumpType says what a tap opens: 6 category categoryId,
 * 3 column columnId, 10 guess-you-like, 11 web page link. sourceId is the category the content
 * belongs to (-1 none).
 */
public class HomePageCategoryItem {
    public long categoryId;
    public long columnId;
    public String icon;
    public int jumpType;
    public String link;
    public String name;
    public int sourceId;
}
