/*
 * A Serializable holder for one call's state: index, remote name, remote URI as a string, device,
 * mode, call info, an action string, two flags and a call number. Each field has a plain getter
 * and setter with no checks.
 */
package com.valvirex.android.activity.call;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.CallMode;

import java.io.Serializable;

/**
 * Java serialization only works if any non-null UserDevice, CallMode or CallInfo held here is
 * itself serializable at runtime; otherwise writing fails with NotSerializableException.
 */
public class CallBean implements Serializable {
	private boolean isRunningBackGround;
	private int callIndex;
	private String remoteName;
	private String remoteUri;
	private UserDevice device;
	private String action;
	private CallMode mCallMode;
	private CallInfo mCallInfo;
    private boolean isSvcOrHard;
    private String callNumber;

	public boolean isRunningBackGround() {
		return isRunningBackGround;
	}

	/**
	 * The boolean setters drop the "is" prefix that their getters and fields carry, for example
	 * setRunningBackGround and setSvcOrHard.
	 */
	public void setRunningBackGround(boolean runningBackGround) {
		isRunningBackGround = runningBackGround;
	}

	public int getCallIndex() {
		return callIndex;
	}

	public void setCallIndex(int callIndex) {
		this.callIndex = callIndex;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}

	public CallInfo getCallInfo() {
		return mCallInfo;
	}

	public void setCallInfo(CallInfo mCallInfo) {
		this.mCallInfo = mCallInfo;
	}

	public CallMode getCallMode() {
		return mCallMode;
	}

	public void setCallMode(CallMode mCallMode) {
		this.mCallMode = mCallMode;
	}


	public String getRemoteUri() {
		return remoteUri;
	}

	public void setRemoteUri(String remoteUri) {
		this.remoteUri = remoteUri;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isSvcOrHard() {
		return isSvcOrHard;
	}

	public void setSvcOrHard(boolean svcOrHard) {
		isSvcOrHard = svcOrHard;
	}

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

	public UserDevice getDevice() {
		return device;
	}

	public void setDevice(UserDevice device) {
		this.device = device;
	}
}
