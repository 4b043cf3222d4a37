package com.api;

import com.chat.enity.PreFileUploadResponse;

/**
 * 接口回调
 */
public interface ChatApiCallback {

    /**
     * 获取文件下载路径
     */
    default void getFileDownloadPath(String urlPath){}

    /**
     * 获取关闭聊天权限
     */
    default void getChatPermissionApi(int code){}

    /**
     * 检验密码
     */
    default void checkMeeingPwd(boolean code){}

    /**
     * 预处理上传文件
     */
    default void preUploadFile(PreFileUploadResponse fileUploadResponse){}

    /**
     * 会控开启、关闭会议内聊
     */
    default void meetingControlIMSwitch(boolean code){}

    /**
     * 获取是否需要输入密码
     */
    default void imHasControlPwdApi(boolean code){}

}
