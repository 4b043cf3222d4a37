/*
 * Enumerates call error kinds; each carries a name string equal to its own constant name, which
 * getName returns.
 */
package com.valvirex.dragoon.api.types;

/**
 * 表示异常错误类型
 * 
 */
public enum CallException {

    /**
     * exception_ExceedMaxCalls
     */
    exception_ExceedMaxCalls("exception_ExceedMaxCalls"),

    /**
     * exception_CallExist
     */
    exception_CallExist("exception_CallExist"),

    /**
     * exception_CallNotExist
     */
    exception_CallNotExist("exception_CallNotExist"),

    exception_HostUnknown("exception_HostUnknown"),

    NETWORK_DISCONNECT("NETWORK_DISCONNECT"),

    /**
     * 配置错误
     * 
     */
    exception_ConfigError("exception_ConfigError"),

    /**
     * 分配端口异常
     */
    EXCEPTION_ALLOCATE_PORT("EXCEPTION_ALLOCATE_PORT"),

    /**
     * 网络断开
     */
    exception_NetworkDisconnect("exception_NetworkDisconnect"),
    /**
     * The lone semicolon closes the constant list so the constructor and field can follow; new
     * constants go above it.
     */
    ;

    CallException(String name) {
        this.name = name;
    }

    private String name;

    public String getName() {
        return name;
    }
}
