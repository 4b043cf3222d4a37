/*
 * Screen callbacks that hand the view an updated cloud meeting room or a login response.
 */
package com.valvirex.android.account;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.app.base.MvpView;

public interface LoginInfoView extends MvpView {

    void updateCloudMeetingRoom(CloudMeetingRoom cloudMeetingRoom);

    void updateLoginResponse(LoginResponse loginResponse);
}
