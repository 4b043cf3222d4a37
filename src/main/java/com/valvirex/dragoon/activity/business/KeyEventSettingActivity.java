/*
 * Shows the key-event recording settings of one device. onCreate reads the device id from the
 * intent and binds the two text views; once both the views and the AIDL service are ready, the
 * device config is fetched over the service and its auto-record string fills in the shown item and
 * the recording quality.
 */
package com.valvirex.dragoon.activity.business;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.TextView;

import com.valvirex.android.rest.model.Config;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.BaseServiceActivity;

import api.IServiceAidl;

public class KeyEventSettingActivity extends BaseServiceActivity  {
    public static final String KEYEVENT_SETTING_DEVICEID = "m_KeyEvent_Setting_DeviceID";
    private boolean isVip = false;
    private TextView textKeyEventShowItems;
    private TextView textKeyEventQuality;
    private long deviceId ;
    private Config userDeviceConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyevent_setting);
        // A missing extra yields -1, which is passed to the service unchanged.
        deviceId = getIntent().getLongExtra(KEYEVENT_SETTING_DEVICEID, -1);
        textKeyEventShowItems = (TextView) findViewById(R.id.text_keyevent_setting_show_item);
        textKeyEventQuality = (TextView) findViewById(R.id.text_keyevent_quality);
        setTitle(R.string.setting);
    }
    
    private void goVipWeb(){
    }
    
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);

        try {
            // On a RemoteException the method returns early and both text views keep their layout
            // text.
            userDeviceConfig = getAIDLService().getDeviceConfig(deviceId);
        } catch (RemoteException e) {
            return;
        }
        // The auto-record value is split on "/": the first part goes into the item text, and a
        // second part equal to "720" in any case selects the HD label, so "a/720" shows HD while
        // "a" or "a/480" shows SD.
        String [] config= userDeviceConfig.getAutoRecord().split("/");
        textKeyEventShowItems.setText(getResources().getString(R.string.keyevent_setting_item,config[0]));
        if (config.length > 1 && config[1].equalsIgnoreCase("720"))
            textKeyEventQuality.setText(getResources().getString(R.string.keyevent_setting_recording_HD));
        else
            textKeyEventQuality.setText(getResources().getString(R.string.keyevent_setting_recording_SD));
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
    }

}
