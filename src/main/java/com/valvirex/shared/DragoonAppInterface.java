package com.valvirex.shared;

/**
 * What the application tells about the client it is: its device type and codec mode.
 */
public interface DragoonAppInterface {

    DeviceType getDeviceType();

    CodecType getCodecType();
}
