package com.annotation.listener;

/**
 * Has a single method, so it can be implemented with a lambda.
 */
public interface TextInputListener {

    /**
     * 文本输入信息回调
     * @param textContent 文本内容
     */
    void onTextReceived(String textContent);
}
