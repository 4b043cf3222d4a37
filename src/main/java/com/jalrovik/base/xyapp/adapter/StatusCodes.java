/*
 * Integer status code constants shared by callers; the class holds only values and no behaviour.
 */
package com.jalrovik.base.xyapp.adapter;

/**
 *   状态码
 */
public class StatusCodes  {

  public static final int STATUS_NONE = 0;

  public static final int STATUS_100 = 100;

  public static final int STATUS_17 = 17;

  public static final int STATUS_18 = 18;

  public static final int STATUS_19 = 19;

  public static final int STATUS_20 = 20;
}
