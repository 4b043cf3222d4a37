package io.jalrovik.rtc.model.define;

/**
 * @Description: socket 代理校验服务器结果
 */
public @interface SocketProxyValidateResult {

  /**
   * 成功
   */
  String OK = "OK";

  /**
   * 网络异常
   */
  String SOCK_ERROR_NETWORK = "SOCK_ERROR_NETWORK";

  /**
   * 服务拒绝
   */
  String SOCK_ERROR_SERVER_REFUSED = "SOCK_ERROR_SERVER_REFUSED";

  /**
   * 超时
   */
  String SOCK_ERROR_TIMEOUT = "SOCK_ERROR_TIMEOUT";

  /**
   * 密码错误
   */
  String SOCK_ERROR_USER_PASSWORD = "SOCK_ERROR_USER_PASSWORD";

  /**
   * 认证错误
   */
  String SOCK_ERROR_AUTH_METHOD = "SOCK_ERROR_AUTH_METHOD";

  /**
   * 未知错误
   */
  String SOCK_ERROR_UNKNOWN = "SOCK_ERROR_UNKNOWN";
}
