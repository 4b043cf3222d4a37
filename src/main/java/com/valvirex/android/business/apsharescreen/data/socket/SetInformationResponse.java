/*
 * Adds no fields or type to BaseResponse; all its data is inherited.
 */
package com.valvirex.android.business.apsharescreen.data.socket;

import com.valvirex.android.business.apsharescreen.data.BaseResponse;

public class SetInformationResponse extends BaseResponse {
}
