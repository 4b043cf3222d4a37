/*
 * Maps a JSON reply of the shape {code, message, data} through Gson's @SerializedName annotations,
 * with data parsed into the nested Token. Token holds the access and refresh tokens, expiry,
 * scope, signing fields and token type. It also keeps a local updateTokenTime, which has no
 * annotation and which isNeedRefreshToken compares against expiresIn to decide whether the token's
 * lifetime has run out. The outer toString prints a fixed mask in place of the Token, while
 * Token.toString prints every field.
 */
package com.jalrovik.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TokenInfo {


  @SerializedName("code")
  private int code;
  @SerializedName("data")
  private Token  mToken;
  @SerializedName("message")
  private String message;

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public Token getToken() {
    return mToken;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setToken(Token token) {
    mToken = token;
  }

  @Override
  public String toString() {
    return "TokenInfo{"
        + "code="
        + code
        + ", message='"
        + message
        + '\''
        + ", mToken="
        + "*******"
        + '}';
  }

  public static class Token{

    @SerializedName("access_token")
    private String       accessToken;
    @SerializedName("domain")
    private String       domain;
    @SerializedName("expires_in")
    private Integer      expiresIn;
    @SerializedName("openid")
    private String       openid;
    @SerializedName("refresh_token")
    private String       refreshToken;
    @SerializedName("scope")
    private String       scope;
    @SerializedName("signSecret")
    private String       signSecret;
    @SerializedName("signType")
    private List<String> signType;
    @SerializedName("token_type")
    private String       tokenType;

    /**
     * No JSON key is bound to this by annotation. With the default 0, isNeedRefreshToken returns
     * true, because the elapsed time then equals the current epoch milliseconds; this holds until
     * a time is stored with setUpdateTokenTime.
     */
    private long updateTokenTime;

    public String getAccessToken() {
      return accessToken;
    }

    public String getDomain() {
      return domain;
    }

    public Integer getExpiresIn() {
      return expiresIn;
    }

    public String getOpenid() {
      return openid;
    }

    public String getRefreshToken() {
      return refreshToken;
    }

    public String getScope() {
      return scope;
    }

    public String getSignSecret() {
      return signSecret;
    }

    public List<String> getSignType() {
      return signType;
    }

    public String getTokenType() {
      return tokenType;
    }

    public long getUpdateTokenTime() {
      return updateTokenTime;
    }

    /**
     * expiresIn is in seconds, updateTokenTime in milliseconds
     */
    public boolean isNeedRefreshToken(){
      // Example: expiresIn 7200 gives a limit of 7,200,000 ms, so the result is true once
      // updateTokenTime lies 7,200,000 ms or more before now. The 1000L literal makes the product
      // a long, so a value such as 3,000,000 seconds does not overflow int. A null expiresIn
      // throws NullPointerException at intValue.
      return System.currentTimeMillis() - updateTokenTime >= expiresIn.intValue() * 1000L;
    }

    public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
    }

    public void setDomain(String domain) {
      this.domain = domain;
    }

    public void setExpiresIn(Integer expiresIn) {
      this.expiresIn = expiresIn;
    }

    public void setOpenid(String openid) {
      this.openid = openid;
    }


    public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
      this.scope = scope;
    }

    public void setSignSecret(String signSecret) {
      this.signSecret = signSecret;
    }

    public void setSignType(List<String> signType) {
      this.signType = signType;
    }
    public void setTokenType(String tokenType) {
      this.tokenType = tokenType;
    }

    public void setUpdateTokenTime(long updateTokenTime) {
      this.updateTokenTime = updateTokenTime;
    }

    @Override
    public String toString() {
      return "Token{"
          + "accessToken='"
          + accessToken
          + '\''
          + ", tokenType='"
          + tokenType
          + '\''
          + ", refreshToken='"
          + refreshToken
          + '\''
          + ", expiresIn="
          + expiresIn
          + ", scope='"
          + scope
          + '\''
          + ", signType="
          + signType
          + ", openid='"
          + openid
          + '\''
          + ", domain='"
          + domain
          + '\''
          + ", updateTokenTime="
          + updateTokenTime
          + ", signSecret='"
          + signSecret
          + '\''
          + '}';
    }
  }
}
