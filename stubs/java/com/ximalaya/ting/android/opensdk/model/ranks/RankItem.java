/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one entry shown with a rank list. */
package com.ximalaya.ting.android.opensdk.model.ranks;

public class RankItem {
    private long id;
    private String title;
    private String contentType;

    public long getDataId() { return id; }
    public String getTitle() { return title; }
    public String getContentType() { return contentType; }
}
