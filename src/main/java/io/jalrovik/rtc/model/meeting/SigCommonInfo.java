/*
 * Public fields hold conference values and a nested SigCommonPropery; remoteCallMode is private
 * and has no accessor.
 */
package io.jalrovik.rtc.model.meeting;

public class SigCommonInfo {
    public String mpvc;
    public WaitingRoomProps waitingRoomProps;
    public String confAuxProperties;
    public String displayNum;
    public SigCommonPropery sigCommonPropery;

    private int remoteCallMode;

}
