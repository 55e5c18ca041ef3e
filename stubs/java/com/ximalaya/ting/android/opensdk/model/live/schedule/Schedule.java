/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one slot of a radio's programme schedule. */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

/**
 * One schedule slot's data; the constructor sets kind to schedule; radio id and name have no
 * setters.
 */
public class Schedule extends PlayableModel {
    private long radioId;
    private String radioName;
    /** "HH:mm" */
    private String startTime;
    private String endTime;
    private Program relatedProgram;

    public Schedule() { setKind(KIND_SCHEDULE); }

    public long getRadioId() { return radioId; }
    public String getRadioName() { return radioName; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public Program getRelatedProgram() { return relatedProgram; }
    public void setRelatedProgram(Program relatedProgram) { this.relatedProgram = relatedProgram; }
}
