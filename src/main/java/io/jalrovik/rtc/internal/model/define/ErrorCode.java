/*
 * Enumerates error codes, each pairing a code string with a message; callers read them through
 * getCode and getMsg. Ordinals follow declaration order, so inserting a constant mid-list shifts
 * ordinal() and values() positions.
 */
package io.jalrovik.rtc.internal.model.define;

/**
 * 常见错误码，用于需要提示的地方
 */
public enum ErrorCode {
    /************ SDK错误码****************/
    SDK_KICK_OUT("XYSDK:919001", "登录失效, 请重新登录"),
    SDK_INVALID_PARAM("XYSDK:919002", "无效的参数"),
    SDK_API_UNAUTHORIZED("XYSDK:919003", "权限不足,拒绝访问!"),
    SDK_INIT_ERROR("XYSDK:919004", "SDK初始化失败"),
    /**
     * These three messages hold one %s each, so they need formatting with one argument, e.g.
     * String.format(SDK_PROCESS_PERMISSION_LOGIN.getMsg(), "join"); the other messages have no
     * placeholder.
     */
    SDK_PROCESS_PERMISSION_INIT("XYSDK:919005", "%s方法调用失败,请初始化SDK后尝试"),
    SDK_PROCESS_PERMISSION_LOGIN("XYSDK:919006", "%s方法调用失败,请登录后尝试"),
    SDK_PROCESS_PERMISSION_CALLING("XYSDK:919007", "%s方法调用失败,请加入会议成功后操作"),

    /************ 硬件设备****************/
    MEDIA_CAMERA_ERROR("XYSDK:910101", "摄像头设备异常"),
    MEDIA_MIC_ERROR("XYSDK:910102", "麦克风设备异常"),

    /************ SDK功能错误码****************/
    FUN_LOGIN_FAIL("XYSDK:910201", "登录失败"),
    FUN_LOGIN_CONTAINS_SPEC_CHARS("XYSDK:910202", "含有被禁止使用的特殊字符"),
    FUN_LOGIN_INVALID_APP_ID("XYSDK:910203", "非法的app，未在管理后台认证"),
    FUN_LOGIN_USER_CONFIG_FAIL("XYSDK:910204", "获取用户配置失败"),
    FUN_LOGIN_INVALID_PASSWORD("XYSDK:910205", "账户名密码不匹配"),
    FUN_REFRESH_TOKEN_FAIL("XYSDK:910207", "刷新Token失败"),
    FUN_REFRESH_TOKEN_EXPIRED("XYSDK:910208", "RefreshToken过期"),

    FUN_MEETING_WHITEBOARD_ERROR("XYSDK:910301", "会议白板异常"),
    FUN_MEETING_CALL_ERROR("XYSDK:910302", "会议呼叫异常"),
    FUN_MEETING_PASSWORD_FAIL("XYSDK:910303", "校验云会议室密码失败"),
    FUN_MEETING_CALL_URL_FAIL("XYSDK:910304", "查询呼叫Url失败"),

    FUN_RECORD_FAIL("XYSDK:910401", "发起录制失败"),
    FUN_RECORD_NO_PERMISSION("XYSDK:910402", "没有录制权限"),
    FUN_RECORD_NO_STORAGE("XYSDK:910403", "录制存储空间不足"),
    FUN_RECORD_NO_ENTERPRISE("XYSDK:910404", "云会议室不属于任何企业，无法录制");

    /**
     * Both fields are final and set only in the constructor, so a constant's code and message
     * never change.
     */
    private final String code;
    private final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
