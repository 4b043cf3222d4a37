/*
 * Starts a call either to a number the user types or to the user's own cloud meeting room, which
 * arrives in the intent under "myCmr". Both buttons create a fresh MakeCallManager on each tap. A
 * typed number goes to call(number), and the own room goes to callWithPassword with its meeting
 * number and password. An empty number shows a toast instead of calling. The message and
 * service-ready hooks do nothing here.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.utils.StringDefaults;
import android.view.View;
import android.widget.EditText;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.MakeCallManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

public class JoinMeetingActivity extends BaseMobileActivity {
	
    private static final String TAG = "JoinMeetingActivity";
	public static final String KEY_MY_CMR = "myCmr";
	private EditText callNumberView;
	private View joinMeetingView,joinMyMeetingView;
	private CloudMeetingRoom myCmr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_meeting);
		myCmr = getIntent().getParcelableExtra(KEY_MY_CMR);
		callNumberView = (EditText) findViewById(R.id.call_number);
		joinMeetingView = findViewById(R.id.join_meeting);
		joinMyMeetingView = findViewById(R.id.join_my_meeting);
		joinMeetingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onClickJoinMeeting();
			}
		});
		
		joinMyMeetingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onClickJoinMyMeeting();
			}
		});

	}

	@Override
	protected void onMessage(Message msg) {
	}
	
	final void onClickJoinMeeting(){
		String callNumber = callNumberView.getText().toString();
		// Empty input produces the error toast and no call is placed.
		if (StringDefaults.isEmpty(callNumber)) {
			ToastUtils.showToast(R.string.dial_error_null_nemo_number);
		} else {
			// A new manager per tap, so no call state carries over between taps.
			MakeCallManager callManager = new MakeCallManager(this);
			callManager.call(callNumber);
		}
	}
	
	final void onClickJoinMyMeeting(){
	    MakeCallManager callManager = new MakeCallManager(this);
        // Number and password are read from the intent's parcel on every tap.
        callManager.callWithPassword(myCmr.getMeetingNumber(),myCmr.getPassword());
	}
	
	private void saveOrUpdateCallRecord(CallRecord record){
		// Saves only when a service is bound; a RemoteException is logged under "aidl error" and
		// otherwise ignored.
		if (getAIDLService() != null) {
			try {
				getAIDLService().saveCallRecord(record);
			} catch (RemoteException e) {
				L.e("aidl error", e);
			}
		}
	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl service) {
	}

}
