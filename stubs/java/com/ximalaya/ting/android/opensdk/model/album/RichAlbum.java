/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the rich (HTML) description of a paid album's sales page. */
package com.ximalaya.ting.android.opensdk.model.album;

public class RichAlbum {
    private String richIntro;
    private String personalDescription;
    private String outline;
    private String buyNotes;
    private String detailCoverPath;

    public String getRichIntro() { return richIntro; }
    public String getPersonalDescription() { return personalDescription; }
    public String getOutline() { return outline; }
    public String getBuyNotes() { return buyNotes; }
    public String getDetailCoverPath() { return detailCoverPath; }
}
