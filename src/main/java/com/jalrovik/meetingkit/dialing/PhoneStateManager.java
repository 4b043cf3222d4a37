/*
 * Relays the phone's call state from TelephonyManager to the registered PhoneCallStateCallback.
 * Idle calls onIdle, off-hook calls onCallStateChanged(2) and ringing calls onCallStateChanged(1).
 * startListening keeps the context and registers the listener, stopListening unregisters it and
 * clears the context, and isPhoneInUse reads the current state through that context. The listener
 * calls the callback without a null check, so setCallStateCallback is needed before the first
 * state change.
 */
package com.jalrovik.meetingkit.dialing;

import android.content.Context;
import android.log.L;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateManager {
    private Context context;
    private PhoneCallStateCallback callStateCallback;

    /**
     * Registered with LISTEN_CALL_STATE; any other state value is ignored.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //空闲状态
                    L.i("phone state changed: idle");
                    callStateCallback.onIdle();

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //摘机状态，至少有个电话活动。该活动或是拨打 (dialing)/ 通话 (active) ,或是 hold.并且所有活动集均不是响铃或等待状态
                    L.i("phone state changed: offhook");
                    callStateCallback.onCallStateChanged(2);

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //响铃状态，等待接听
                    L.i("phone state changed: ringing");
                    callStateCallback.onCallStateChanged(1);

                    break;
                default:
                    break;
            }
        }
    };

    public PhoneStateManager() {
    }

    /**
     * The context is stored before registering, so isPhoneInUse works even if registration throws;
     * errors are only logged.
     */
    public void startListening(final Context context) {
        this.context = context;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //监听说明 LISTEN_CALL_STATE
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            L.i("initSysCallListener error : " + e.getMessage());
        }
    }

    public void stopListening(Context context) {
        try {
            TelephonyManager mTMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            this.context = null;
        } catch (Exception e) {
            L.i("unInitSysCallListener error : " + e.getMessage());
        }
    }

    public void setCallStateCallback(PhoneCallStateCallback callStateCallback) {
        this.callStateCallback = callStateCallback;
    }

    /**
     * Returns true for any non-idle state. It returns false when not listening, because the
     * context is null, or when the query throws.
     */
    public boolean isPhoneInUse() {
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int callState = tm.getCallState();
                if (callState != TelephonyManager.CALL_STATE_IDLE) {
                    return true;
                }
            } catch (Exception e) {
                L.i("phoneIsInUse, error : " + e.getMessage());
            }
        }

        return false;
    }

    public interface PhoneCallStateCallback {

        void onIdle();

        void onCallStateChanged(int state);

    }

}
