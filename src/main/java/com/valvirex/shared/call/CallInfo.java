/*
 * Holds the state of one call as a Serializable bean. Most setters only store their argument, but
 * setAppend and setCommonStr also parse their JSON text with JsonUtil and fill derived fields:
 * callerNumber from append, and displayNum and inviterConfInfo from commonStr. The nested static
 * classes are the target shapes for those parses.
 */
package com.valvirex.shared.call;

import android.text.TextUtils;

import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;

import java.io.Serializable;

public class CallInfo implements Serializable{
	/**
	 * Keeping this value fixed lets Java serialization accept forms written earlier; changing it
	 * makes them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3102179770388270472L;
	private String displayNum;
	private String callerNumber;
	private InviterConfInfo inviterConfInfo;
	private String remoteName;
	private CallState callState;
	private String remoteURI;
	private String disconnectReason;
	private CallMode callMode;
	private boolean caller;
	private int callRate;
	private String commonStr;
	private String append;
	private ContentState contentState;
	private String groupvc;
	private PeerType peerType;

	public String getAppend() {
		return append;
	}

	public CallMode getCallMode() {
		return callMode;
	}

	public int getCallRate() {
		return callRate;
	}

	public CallState getCallState() {
		return callState;
	}

	public String getCallerNumber() {
		return callerNumber;
	}
	
	public String getCommonStr() {
		return commonStr;
	}

	public ContentState getContentState() {
		return contentState;
	}

	public String getDisconnectReason() {
		return disconnectReason;
	}

	public String getDisplayNum() {
		return displayNum;
	}

	public String getGroupvc(){
		return groupvc==null?"":groupvc;
	}
	
	public InviterConfInfo getInviterConfInfo() {
		return inviterConfInfo;
	}

	public PeerType getPeerType() {
		return peerType;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public String getRemoteURI() {
		return remoteURI;
	}

	public boolean isCaller() {
		return caller;
	}

	/**
	 * Agrees with getGroupvc: false exactly when that method returns "", whether groupvc is null
	 * or empty.
	 */
	public boolean isGroupVc(){
		return groupvc!=null && !groupvc.isEmpty();
	}

	public void setAppend(String append) {
		// Null or empty input skips parsing and leaves callerNumber as it was; otherwise a
		// non-null caller_number from the parse overwrites callerNumber, and append is stored
		// either way.
		if(append!=null && !append.isEmpty()){
		CallerNumberJson callerNumberJson = JsonUtil.toObject(append,CallerNumberJson.class);
		if(callerNumberJson!=null && callerNumberJson.getCaller_number()!=null){
			setCallerNumber(CommonUtils2.toStringOrDefault((Object) callerNumberJson.getCaller_number(),""));
		}
	    }
		this.append = append;
	}
	
	public void setCallMode(CallMode callMode) {
		this.callMode = callMode;
	}

	public void setCallRate(int callRate) {
		this.callRate = callRate;
	}
	
	public void setCallState(CallState callState) {
		this.callState = callState;
	}

	public void setCaller(boolean caller) {
		this.caller = caller;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}
	
	public void setCommonStr(String commonStr) {
		// displayNum and inviterConfInfo are overwritten only when the parsed object has a
		// non-null or non-empty member; otherwise the earlier values stay.
		if(commonStr!=null && !commonStr.isEmpty()){
			DisplayNumJson displayNumJson = JsonUtil.toObject(commonStr, DisplayNumJson.class);
			if(displayNumJson!=null && displayNumJson.getDisplayNum()!=null){
				setDisplayNum(CommonUtils2.toStringOrDefault((Object) displayNumJson.getDisplayNum(),""));
			}
			// The same text is parsed a second time into InviterConf, whose inviterConfInfo member
			// is a string that is itself parsed again into InviterConfInfo.
			InviterConf inviterConf = JsonUtil.toObject(commonStr, InviterConf.class);
			if(inviterConf!=null && !TextUtils.isEmpty(inviterConf.inviterConfInfo)){
				inviterConfInfo = JsonUtil.toObject(inviterConf.inviterConfInfo,InviterConfInfo.class);
			}
		}
		// commonStr is stored last and unchanged, whatever the parses produced.
		this.commonStr = commonStr;
	}
	
	public void setContentState(ContentState contentState) {
		this.contentState = contentState;
	}
	
	public void setDisconnectReason(String disconnectReason) {
		this.disconnectReason = disconnectReason;
	}

	public void setDisplayNum(String displayNum){ 
		this.displayNum = displayNum;
	}

	public void setGroupvc(String groupvc){
		this.groupvc = groupvc;
	}
	
	public void setInviterConfInfo(InviterConfInfo inviterConfInfo) {
		this.inviterConfInfo = inviterConfInfo;
	}

	public void setPeerType(PeerType peerType) {
		this.peerType = peerType;
	}

	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}

	public void setRemoteURI(String remoteURI) {
		this.remoteURI = remoteURI;
	}
	
	/**
	 * Target of the inner parse in setCommonStr; Serializable because CallInfo keeps an instance
	 * in a serialized field.
	 */
	public static class InviterConfInfo implements Serializable{
		public String confUri;
		public String confName;
	}
	
	/**
	 * Intermediate shape for setCommonStr's first read, holding inviterConfInfo as raw text.
	 */
	public static class InviterConf implements Serializable{
		public String inviterConfInfo;
	}
	
	/**
	 * DisplayNumJson and CallerNumberJson are parse targets and are not Serializable; CallInfo
	 * holds no field of either type.
	 */
	public static class DisplayNumJson {
		private String displayNum;

		public String getDisplayNum() {
			return displayNum;
		}

		public void setDisplayNum(String displayNum) {
			this.displayNum = displayNum;
		}

	}

	public static class CallerNumberJson {
		private String caller_number;

		public String getCaller_number() {
			return caller_number;
		}

		public void setCaller_number(String caller_number) {
			this.caller_number = caller_number;
		}
	}
}
