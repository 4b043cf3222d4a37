/*
 * Maps device type codes and enum names to constants. Both lookups fall back to HARD rather than
 * returning null.
 */
package com.valvirex.shared;

import android.text.TextUtils;

public enum DeviceType {
	
	PEOPLE(0),
	SOFT(1),
	HARD(2),
	BROWSER(3),
	PSTN(4), //pstn 电话
	DESK(5),
	H323(6),
	BRUCE(7),//Bruce 设备
	TVBOX(8),//TVBox
	SHTL(9),
	WECHAT(10), //微信
	PSTNGW(11),
	TEL(12),
	NEMONO(99),
	CONFNO(98),
	GROUP(97);
	;

	private int type;




	DeviceType(int type){
		this.type = type;
	}

	public int getValue(){
		return this.type;
	}
	
	/**
	 * Linear scan over values(). An unknown code such as 50 yields HARD, so isPeople and the other
	 * checks return false for it.
	 */
	public static DeviceType valueOf(int type){
		for(DeviceType remoteType : DeviceType.values()){
			if(type == remoteType.type){
				return remoteType;
			}
		}
		return HARD;
	}

	public static boolean isH323(int deviceType){
		return H323 == valueOf(deviceType);
	}

	public static boolean isBruce(int deviceType){
		return BRUCE == valueOf(deviceType);
	}

	public static boolean isTVBox(int deviceType){
		return TVBOX == valueOf(deviceType);
	}
	
	public static boolean isPeople(int deviceType){
		return PEOPLE == valueOf(deviceType);
	}
	
	/**
	 * The match is exact and case-sensitive against name(), so "hard" or null falls back to HARD.
	 */
	public static DeviceType nameOf(String deviceTypeName) {
		for (DeviceType type : DeviceType.values()) {
			if (type.name().equals(deviceTypeName)) {
				return type;
			}
		}
		return HARD;
	}

	/**
	 * Null or empty text gives false before any lookup.
	 */
	public static boolean isGroup(String deviceType){
		if(TextUtils.isEmpty(deviceType)){
			return false;
		}
		DeviceType deviceTypeValue = nameOf(deviceType);
		if(deviceTypeValue!=null){
			return GROUP==deviceTypeValue;
		}
		return false;
	}
}
