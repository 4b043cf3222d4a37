/*
 * Plain public-field record of conference-management state, delivered through
 * NemoSDKListener.onConfMgmtStateChanged; it has no logic.
 */
package com.valvirex.sdk.otf;

public class ConfMgmtState {

    public int callIndex;
    public String chairmanUri;
    public int confRole;

    public boolean contentIsDisabled;
    public boolean feccIsDisabled;
    public boolean muteIsDisabled;

    public String isMuteSpeaker;
    public String operation;
    public String uriReason;
}
