package com.valvirex.shared.call;

/**
 * Media mode of a call, in the call module's order (its int call_mode is the ordinal), the same
 * modes as the engine's XYFWKTypes.MeetingMode.
 */
public enum CallMode {
    CallMode_AudioVideo,
    CallMode_AudioOnly,
    CallMode_Observer,
    CallMode_Observed,
    CallMode_AV_Inactive,
    CallMode_Tel,
    CallMode_ContentOnly
}
