/*
 * Outcome of a make-call request: the factories Succeed and Failure set the success flag and
 * reason, and callIndex is filled in separately through setCallIndex. Parceling writes the whole
 * object with Java serialization, and CREATOR reads it back with a cast.
 */
package com.valvirex.dragoon.api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 表示呼出指令的执行结果
 * 
 */
public class MakeCallResult implements Parcelable, Serializable {

    private static final long serialVersionUID = 148212040704013796L;

    private boolean succeed;

    private FailureType reason;

    /**
     * Neither factory sets this, so it stays 0 until setCallIndex is called.
     */
    private int callIndex;

    public static MakeCallResult Succeed() {
        // Leaves reason null, so getReason on a success returns null.
        MakeCallResult result = new MakeCallResult();
        result.succeed = true;
        return result;
    }

    /**
     * Passing null gives succeed false with a null reason, the same reason value a success has, so
     * callers check isSucceed first.
     */
    public static MakeCallResult Failure(FailureType type) {
        MakeCallResult result = new MakeCallResult();
        result.succeed = false;
        result.reason = type;
        return result;
    }

    /**
     * 
     * 返回当前会话的id,该id唯一
     * 
     * @return callIndex 会话id
     */
    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    /**
     * 获取呼出结果，成功或者失败
     * 
     * @return succeed ture 成功，false 失败
     */
    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    /**
     * 
     * 获取失败类型
     * 
     * @return FailureType 失败类型
     */
    public FailureType getReason() {
        return reason;
    }

    public void setReason(FailureType reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        return "MakeCallResult [succeed=" + succeed + ", callIndex=" + callIndex + ", reason="
                + reason + "]";
    }

    /**
     * 指示呼出失败的具体原因
     */
    public enum FailureType{

        /**
         * 未知问题
         */
        UN_KNOWN,

        /**
         * 没有网络
         */
        NO_NETWORK,

        /**
         * 缺少呼叫配置
         */
        NO_CALL_CONFIG,

		/**
		 * 推送模块未激活
		 */
		PUSH_MODULE_NOT_ACTIVE,;
    }

    /**
     * 序列化
     */
    public static final Parcelable.Creator<MakeCallResult> CREATOR = new Creator<MakeCallResult>() {

        @Override
        public MakeCallResult createFromParcel(Parcel source) {
            // The cast only holds when the entry was written by writeToParcel; enum reason values
            // come back by name, so renaming a FailureType constant breaks older data.
            return (MakeCallResult) source.readSerializable();
        }

        @Override
        public MakeCallResult[] newArray(int size) {
            return new MakeCallResult[size];
        }
    };

}
