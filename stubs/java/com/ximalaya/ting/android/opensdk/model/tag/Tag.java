/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a tag of a category; kind is "album" or "track". */
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private String tagName;
    private String kind;

    public String getTagName() { return tagName; }
    public String getKind() { return kind; }
}
