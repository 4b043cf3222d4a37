/*
 * Message codes for the two content processors' handlers: 1 to 4 drive receive polling, 5 and 6
 * drive image scaling and upload.
 */
package com.valvirex.dragoon.activity.call.view.content;

public class ContentRxValues {

    public static final int MSG_CRX_STATE = 1;
    public static final int MSG_CRX_START_DOWNLOAD = 2;
    public static final int MSG_CRX_DOWNLOAD_COMPLETED = 3;
    public static final int MSG_CRX_DOWNLOAD_FAILURE = 4;
    public static final int MSG_CRX_START_SENDING = 5;
    public static final int MSG_CRX_SCALE_PIC = 6;

}
