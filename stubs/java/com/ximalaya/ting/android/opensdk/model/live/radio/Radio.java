/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a live radio station. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * Plain data of a live station; only name and programme have setters, and the constructor sets
 * kind to radio.
 */
public class Radio extends PlayableModel {
    private String radioName;
    private String radioDesc;
    private String programName;
    private int radioType;
    private long provinceCode;
    private long radioPlayCount;
    private String coverUrlSmall;
    private String coverUrlLarge;

    public Radio() { setKind(KIND_RADIO); }

    public String getRadioName() { return radioName; }
    public void setRadioName(String radioName) { this.radioName = radioName; }
    public String getRadioDesc() { return radioDesc; }
    /** The programme on air now. */
    public String getProgramName() { return programName; }
    public void setProgramName(String programName) { this.programName = programName; }
    public int getRadioType() { return radioType; }
    public long getProvinceCode() { return provinceCode; }
    public long getRadioPlayCount() { return radioPlayCount; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
}
