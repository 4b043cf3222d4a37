/*
 * Far-end camera control commands as string values equal to their names. They cover smooth pan
 * moves, stop, single steps, uniform-speed turns and zoom, their step variants, an unknown marker
 * for unmapped input, and tilt moves.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @title: 远摇相机命令
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FECCCommand {

  /***
   *  平缓地移动摄像机到上下的某个位置
   */
  String MOVE_UP_TURN = "MOVE_UP_TURN";
  /**
   * Downward counterpart of MOVE_UP_TURN, under the same smooth-move description.
   */
  String MOVE_DOWN_TURN = "MOVE_DOWN_TURN";

  /***
   *  平滑地移动摄像机到左右的某个位置
   */
  String MOVE_LEFT_TURN = "MOVE_LEFT_TURN";
  String MOVE_RIGHT_TURN = "MOVE_RIGHT_TURN";

  /***
   *  停止移动摄像机
   */
  String MOVE_STOP = "MOVE_STOP";

  /***
   *  步进移动摄像机
   */
  String MOVE_LEFT_STEP = "MOVE_LEFT_STEP";
  String MOVE_RIGHT_STEP = "MOVE_RIGHT_STEP";
  String MOVE_UP_STEP = "MOVE_UP_STEP";
  String MOVE_DOWN_STEP = "MOVE_DOWN_STEP";

  /***
   *  此命令为匀速命令
   */
  String FECC_TURN_LEFT = "FECC_TURN_LEFT";
  String FECC_TURN_RIGHT = "FECC_TURN_RIGHT";
  String FECC_TURN_STOP = "FECC_TURN_STOP";
  String FECC_ZOOM_IN = "FECC_ZOOM_IN";
  String FECC_ZOOM_OUT = "FECC_ZOOM_OUT";
  /**
   * Zoom has its own stop value, separate from FECC_TURN_STOP for turning.
   */
  String FECC_ZOOM_TURN_STOP = "FECC_ZOOM_TURN_STOP";

  /***
   *  此命令为步进命令
   */
  String FECC_STEP_LEFT = "FECC_STEP_LEFT";
  String FECC_STEP_RIGHT = "FECC_STEP_RIGHT";
  String FECC_STEP_ZOOM_IN = "FECC_STEP_ZOOM_IN";
  String FECC_STEP_ZOOM_OUT = "FECC_STEP_ZOOM_OUT";

  /***
   *  传回来的远摇命令参数在映射表中不存在
   */
  String FECC_UNKNOWN = "FECC_UNKNOWN";

  /***
   *  摄像机上下俯仰
   */
  String TILT_CAMERA_TURN_UP = "TILT_CAMERA_TURN_UP";
  /**
   * The tilt commands follow the pan pattern: turn up, turn down and stop, then single steps up
   * and down.
   */
  String TILT_CAMERA_TURN_DOWN = "TILT_CAMERA_TURN_DOWN";
  String TILT_CAMERA_TURN_STOP = "TILT_CAMERA_TURN_STOP";
  String TILT_CAMERA_STEP_UP = "TILT_CAMERA_STEP_UP";
  String TILT_CAMERA_STEP_DOWN = "TILT_CAMERA_STEP_DOWN";
}
