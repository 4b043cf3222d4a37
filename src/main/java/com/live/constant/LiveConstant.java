/*
 * Names the four status strings for before, during, paused and after a broadcast.
 */
package com.live.constant;

public @interface LiveConstant {

    String WAIT_STATE = "WAIT";//开播前状态

    String LIVING_STATE = "LIVING";//直播中状态

    String PAUSE_STATE = "PAUSE";//暂停直播状态

    String END_STATE = "END";//结束直播状态

}
