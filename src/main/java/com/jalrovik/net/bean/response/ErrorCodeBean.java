/*
 * Carries a version string and three string-to-string maps, one each for zh_CN, zh_TW and en_US,
 * and each map is read and replaced whole through its getter and setter. There are no annotations,
 * so any mapper that binds by field name must see those exact spellings.
 */
package com.jalrovik.net.bean.response;

import java.util.Map;

public class ErrorCodeBean {
  private String            version;
  private Map<String,String> zh_CN;
  private Map<String,String> zh_TW;
  private Map<String,String> en_US;

  public Map<String, String> getEn_US() {
    return en_US;
  }

  public String getVersion() {
    return version;
  }

  public Map<String, String> getZh_CN() {
    return zh_CN;
  }

  public Map<String, String> getZh_TW() {
    return zh_TW;
  }

  public void setEn_US(Map<String, String> en_US) {
    this.en_US = en_US;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setZh_CN(Map<String, String> zh_CN) {
    this.zh_CN = zh_CN;
  }

  public void setZh_TW(Map<String, String> zh_TW) {
    this.zh_TW = zh_TW;
  }

  @Override
  public String toString() {
    return "ErrorCodeBean{" +
        "version='" + version + '\'' +
        ", zh_CN=" + zh_CN +
        ", zh_TW=" + zh_TW +
        ", en_US=" + en_US +
        '}';
  }
}
