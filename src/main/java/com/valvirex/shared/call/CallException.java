/*
 * Maps each call error to its code text: most codes have a "SIG:" number form, and a few are plain
 * words, which getName returns.
 */
package com.valvirex.shared.call;

public enum CallException {

	/**
	 * 最大呼叫数
	 */
	exception_ExceedMaxCalls("exception_ExceedMaxCalls"),
	/**
	 * 已呼叫过
	 */
	EXCEPTION_CALL_EXIST("SIG:4453"),
	/**
	 * 呼叫不存在
	 */
	EXCEPTION_CALL_NOT_EXIST("SIG:4454"),
	/**
	 * 无国家地区码
	 */
	EXCEPTION_TEL_NO_ZONE("SIG:4460"),
	/**
	 * 呼叫不存在
	 */
	exception_CallNotExist("exception_CallNotExist"),
	/**
	 * 呼叫host unknown
	 */
	exception_HostUnknown("SIG:4455"),
	/**
	 * 配置错误
	 */
	exception_ConfigError("SIG:4456"),
	/**
	 * 分配端口错误
	 */
	EXCEPTION_ALLOCATE_PORT("SIG:4458"),
	/**
	 * 网络错误
	 */
	exception_NetworkDisconnect("exception_NetworkDisconnect"),
	/**
	 * 参数错误
	 */
	EXCEPTION_PARAM_ERROR("SIG:4457"),
	/**
	 * 输入非法
	 */
	EXCEPTION_TEL_INPUT_ILLEGAL("SIG:4459"),
	/**
	 * 暂时不支持
	 */
	EXCEPTION_TEL_NOT_SUPPORT("SIG:4461"),

	/**
	 * Plain text without the "SIG:" prefix, so getName returns "SIGNAL_TIMEOUT".
	 */
	EXCEPTION_SIGNAL_TIMEOUT("SIGNAL_TIMEOUT"),
	;
	
	private String name;
	
	private CallException(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the constructor text, not Enum.name(): EXCEPTION_CALL_EXIST.getName() is "SIG:4453",
	 * while its name() is "EXCEPTION_CALL_EXIST".
	 */
	public String getName() {
		return name;
	}
}
