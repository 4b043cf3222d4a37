/*
 * Holds one agent's settings (name, IP, port, user name, password, and whether the agent has been
 * set) as a Serializable bean, so it can travel in an Intent or Bundle extra.
 */
package com.valvirex.android.activity.business.actions;

import java.io.Serializable;

public class SocketFiveModel implements Serializable {

  /**
   * Every string field starts empty rather than null, so each getter returns "" until it is set;
   * only agentName is supplied by the constructor.
   */
  private String agentName = "";
  private String agentIp = "";
  private String agentPort = "";
  private String userName = "";
  private String password = "";
  /**
   * Stays false until setHasSetAgent is called.
   */
  private boolean hasSetAgent;

  public SocketFiveModel(String agentName) {
    this.agentName = agentName;
  }

  public String getAgentIp() {
    return agentIp;
  }

  public void setAgentIp(String agentIp) {
    this.agentIp = agentIp;
  }

  public String getAgentName() {
    return agentName;
  }

  public void setAgentName(String agentName) {
    this.agentName = agentName;
  }

  public String getAgentPort() {
    return agentPort;
  }

  public void setAgentPort(String agentPort) {
    this.agentPort = agentPort;
  }

  public boolean isHasSetAgent() {
    return hasSetAgent;
  }

  public void setHasSetAgent(boolean hasSetAgent) {
    this.hasSetAgent = hasSetAgent;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
