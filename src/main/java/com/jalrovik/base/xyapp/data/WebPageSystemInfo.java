/*
 * Serializable field holder whose system starts as "android" and touchbarHeight as 0; the other
 * fields stay at their defaults until assigned.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public class WebPageSystemInfo implements Serializable {
    public String system = "android";
    public String version;
    public String systemVersion;
    public int statusBarHeight;
    public int touchbarHeight = 0;
    public int topBarHeight;
    public String language;
}
