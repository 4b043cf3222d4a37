/*
 * Heartbeat reply adding nothing to BaseResponse and setting no type itself.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseResponse;

public class HeartBeatResponse extends BaseResponse {
}
