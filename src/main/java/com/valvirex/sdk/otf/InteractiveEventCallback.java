/*
 * Sign-in start and stop both deliver a SignResponse, while the sign-in outcome arrives as a
 * SignResultResponse.
 */
package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;

public interface InteractiveEventCallback {

    void onSignInStart(SignResponse signResponse);

    void onSignInStop(SignResponse signResponse);

    void onSignInResult(SignResultResponse signResultResponse);
}
