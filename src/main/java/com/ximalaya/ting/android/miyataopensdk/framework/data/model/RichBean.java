package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

/**
 * Rich text for LimitHeightWebViewLayout: an optional title shown above the HTML content.
 */
public class RichBean {
    public String title;
    public String content;
}
