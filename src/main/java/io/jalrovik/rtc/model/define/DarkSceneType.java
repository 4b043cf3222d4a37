/*
 * String values that choose auto, manual or closed dark-scene handling, each prefixed with
 * dark_scene_.
 */
package io.jalrovik.rtc.model.define;

public @interface DarkSceneType {
  String AUTO = "dark_scene_auto";
  String MANUAL = "dark_scene_manual";
  String CLOSE = "dark_scene_close";
}
