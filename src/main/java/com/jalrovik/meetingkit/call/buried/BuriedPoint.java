/*
 * Builds the analytics payload for one reported event. getBuriedPoint fills a ValueBean from the
 * call and content arguments, turns it into a string, and wraps that string in a single StatesBean
 * inside a BuriedPoint. The outer object carries a device id and a message version. Each state
 * carries a name, a version and a value string. ValueBean nests BeautyBean and FilterBean for
 * richer payloads. Only the factory method holds logic; the rest are plain getters and setters, so
 * callers that need device, name or the other ValueBean fields must set them themselves.
 */
package com.jalrovik.meetingkit.call.buried;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuriedPoint implements Serializable {

  private String device; //设备标识
  /**
   * Stays at this default unless setMsgVer is called; the factory never changes it.
   */
  private String msgVer = "0.0.1"; //消息版本
  /**
   * The getter hands out this list itself, so callers that add or remove entries change the
   * object. The factory always stores a list holding exactly one state.
   */
  private List<StatesBean> states; //上报的事件和内容列表

  /**
   * Compares event with fixed literals to pick which ValueBean fields to fill, then chooses the
   * state value. Device and the state's name are left null, and msgVer and version keep their
   * defaults. For example, event "callIn" with callType "video", audioMute "true" and videoMute
   * "false" gives a value that is the JSON of a ValueBean holding those three strings, and
   * contentType is ignored.
   */
  public static BuriedPoint getBuriedPoint(String event, String contentType, String callType,
      String audioMute, String videoMute) {
    BuriedPoint buriedPoint = new BuriedPoint();

    List<BuriedPoint.StatesBean> states = new ArrayList<>();

    BuriedPoint.StatesBean stateBean = new BuriedPoint.StatesBean();

    BuriedPoint.ValueBean valueBean = new BuriedPoint.ValueBean();

    // Only the call-in event records call type and mute states; for every other event these three
    // arguments are dropped.
    if ("callIn".equals(event)) {
      valueBean.setAudioMute(audioMute);
      valueBean.setVideoMute(videoMute);
      valueBean.setCallType(callType);
    }
    // The checks are separate exact matches, so at most one of them fills anything. A null or
    // unknown event fills nothing and still reports the JSON of an otherwise empty ValueBean,
    // whose languageSelection is false.
    if ("content".equals(event)) {
      valueBean.setContentType(contentType);
    }
    // 背景与美颜事件直接上报原始内容，其余事件上报序列化后的 ValueBean
    if ("backgroundAndBeauy".equals(event)) {
      // In this branch the ValueBean built above is thrown away, so callType and both mute
      // arguments have no effect. The value is contentType exactly as given, possibly null.
      stateBean.setValue(contentType);
    } else {
      // Every other event goes through JsonUtil.toJson, callIn and content included, so the value
      // is JSON text rather than a plain string.
      stateBean.setValue(JsonUtil.toJson(valueBean));
    }
    // The list gets a single entry, which callers reading getStates().get(0) depend on.
    states.add(stateBean);
    buriedPoint.setStates(states);
    return buriedPoint;
  }

  public String getDevice() {
    return device;
  }

  public String getMsgVer() {
    return msgVer;
  }

  public List<StatesBean> getStates() {
    return states;
  }

  public void setDevice(String device) {
    this.device = device;
  }

  public void setMsgVer(String msgVer) {
    this.msgVer = msgVer;
  }

  public void setStates(List<StatesBean> states) {
    this.states = states;
  }


  /**
   * One entry of BuriedPoint.states. getBuriedPoint fills only value, so name stays null unless a
   * caller sets it.
   */
  public static class StatesBean implements Serializable {
    private String name;
    private String version = "1.0"; //自定义版本号
    private String value; //自定义内容值，可传简单字符串或json字符串

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }

    public String getVersion() {
      return version;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public void setVersion(String version) {
      this.version = version;
    }
  }

  /**
   * Holds the event-specific fields that getBuriedPoint serializes. The factory sets at most
   * callType, audioMute, videoMute or contentType. The rest, including meetingId, callUri,
   * eventType, action, background, scene, appName, beauty and filter, are reachable only through
   * the setters here.
   */
  public static class ValueBean implements Serializable {

    private String meetingId;
    private String callUri; //被呼叫端号码
    private String callType; //通话类型
    private String audioMute; //麦克风状态
    private String videoMute; //摄像头状态
    private String eventType;
    private String action;
    private String background;
    private BeautyBean beauty;
    private FilterBean filter;
    /**
     * A primitive, so unlike the other fields it can never be null; it reads false until
     * setLanguageSelection(true) is called.
     */
    private boolean languageSelection = false;
    private String appName; //应用app
    private String contentType; //共享模式
    private String scene;
    public String getAction() {
      return action;
    }

    public String getAppName() {
      return appName;
    }

    public String getAudioMute() {
      return audioMute;
    }

    public String getBackground() {
      return background;
    }

    public BeautyBean getBeauty() {
      return beauty;
    }

    public String getCallType() {
      return callType;
    }

    public String getCallUri() {
      return callUri;
    }

    public String getContentType() {
      return contentType;
    }

    public String getEventType() {
      return eventType;
    }

    public FilterBean getFilter() {
      return filter;
    }

    public String getMeetingId() {
      return meetingId;
    }

    public String getScene() {
      return scene;
    }

    public String getVideoMute() {
      return videoMute;
    }

    public boolean isLanguageSelection() {
      return languageSelection;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public void setAppName(String appName) {
      this.appName = appName;
    }

    public void setAudioMute(String audioMute) {
      this.audioMute = audioMute;
    }

    public void setBackground(String background) {
      this.background = background;
    }

    public void setBeauty(BeautyBean beauty) {
      this.beauty = beauty;
    }

    public void setCallType(String callType) {
      this.callType = callType;
    }

    public void setCallUri(String callUri) {
      this.callUri = callUri;
    }

    public void setContentType(String contentType) {
      this.contentType = contentType;
    }

    public void setEventType(String eventType) {
      this.eventType = eventType;
    }

    public void setFilter(FilterBean filter) {
      this.filter = filter;
    }

    public void setLanguageSelection(boolean languageSelection) {
      this.languageSelection = languageSelection;
    }

    public void setMeetingId(String meetingId) {
      this.meetingId = meetingId;
    }

    public void setScene(String scene) {
      this.scene = scene;
    }

    public void setVideoMute(String videoMute) {
      this.videoMute = videoMute;
    }

    /**
     * Four beauty settings, all kept as strings. Nothing in this file creates one, so
     * ValueBean.beauty stays null unless a caller sets it.
     */
    public static class BeautyBean {

      private String whitening;
      private String smoothing;
      private String ruddy;
      private String sharpen;

      public String getRuddy() {
        return ruddy;
      }

      public String getWhitening() {
        return whitening;
      }

      public String getSharpen() {
        return sharpen;
      }

      public String getSmoothing() {
        return smoothing;
      }

      public void setRuddy(String ruddy) {
        this.ruddy = ruddy;
      }

      public void setWhitening(String whitening) {
        this.whitening = whitening;
      }

      public void setSharpen(String sharpen) {
        this.sharpen = sharpen;
      }

      public void setSmoothing(String smoothing) {
        this.smoothing = smoothing;
      }
    }
    /**
     * Twenty string properties describing a filter, each with a plain getter and setter and no
     * checks. Like beauty, it only reaches ValueBean through setFilter.
     */
    public static class FilterBean {


      private String preview;
      private String extra;
      private String group;
      private String category;
      private String key;
      private String path;
      private String strength;
      private String id;
      private String type;
      private String status;
      private String version;
      private String label;
      private String url;
      private String name;
      private String description;
      private String source;
      private String author;
      private String target;
      private String value;
      private String icon;


      public String getIcon() {
        return icon;
      }

      public String getName() {
        return name;
      }

      public String getAuthor() {
        return author;
      }

      public String getSource() {
        return source;
      }

      public String getTarget() {
        return target;
      }

      public String getValue() {
        return value;
      }

      public String getPath() {
        return path;
      }

      public String getLabel() {
        return label;
      }

      public String getUrl() {
        return url;
      }

      public String getId() {
        return id;
      }

      public String getType() {
        return type;
      }

      public String getPreview() {
        return preview;
      }

      public String getVersion() {
        return version;
      }

      public String getGroup() {
        return group;
      }

      public String getExtra() {
        return extra;
      }

      public String getCategory() {
        return category;
      }

      public String getStatus() {
        return status;
      }

      public String getDescription() {
        return description;
      }

      public String getKey() {
        return key;
      }

      public String getStrength() {
        return strength;
      }

      public void setIcon(String icon) {
        this.icon = icon;
      }

      public void setName(String name) {
        this.name = name;
      }

      public void setAuthor(String author) {
        this.author = author;
      }

      public void setSource(String source) {
        this.source = source;
      }

      public void setTarget(String target) {
        this.target = target;
      }

      public void setValue(String value) {
        this.value = value;
      }

      public void setPath(String path) {
        this.path = path;
      }

      public void setLabel(String label) {
        this.label = label;
      }

      public void setUrl(String url) {
        this.url = url;
      }

      public void setId(String id) {
        this.id = id;
      }

      public void setType(String type) {
        this.type = type;
      }

      public void setPreview(String preview) {
        this.preview = preview;
      }

      public void setVersion(String version) {
        this.version = version;
      }

      public void setGroup(String group) {
        this.group = group;
      }

      public void setExtra(String extra) {
        this.extra = extra;
      }

      public void setCategory(String category) {
        this.category = category;
      }

      public void setStatus(String status) {
        this.status = status;
      }

      public void setDescription(String description) {
        this.description = description;
      }

      public void setKey(String key) {
        this.key = key;
      }

      public void setStrength(String strength) {
        this.strength = strength;
      }
    }
  }
}
