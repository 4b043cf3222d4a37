/*
 * Empty marker interface for tagging types; it declares no members.
 */
package com.valvirex.android.activity.base;

public interface Marker {      // 定义标识接口
}
