/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a radio programme. */
package com.ximalaya.ting.android.opensdk.model.live.program;

public class Program {
    private long id;
    private String programName;
    private String backPicUrl;

    public long getProgramId() { return id; }
    public String getProgramName() { return programName; }
    public void setProgramName(String programName) { this.programName = programName; }
    public String getBackPicUrl() { return backPicUrl; }
    public void setBackPicUrl(String backPicUrl) { this.backPicUrl = backPicUrl; }
}
