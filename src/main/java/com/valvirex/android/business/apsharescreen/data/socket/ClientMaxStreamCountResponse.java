/*
 * Adds no fields or type to BaseResponse; everything it holds is inherited.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseResponse;

public class ClientMaxStreamCountResponse extends BaseResponse {
}
