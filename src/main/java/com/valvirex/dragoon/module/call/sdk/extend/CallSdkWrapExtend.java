/*
 * Singleton subclass of CallSdkWrapImpl that unpacks an Android Message's data Bundle into the
 * typed arguments of the inherited answerCall and requestVideoStreams.
 */
package com.valvirex.dragoon.module.call.sdk.extend;

import android.os.Message;

import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.PeerType;
import com.valvirex.dragoon.module.call.sdk.CallSdkWrapImpl;

public class CallSdkWrapExtend extends CallSdkWrapImpl {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static CallSdkWrapExtend instance = new CallSdkWrapExtend();

    private CallSdkWrapExtend() {

    }

    public static CallSdkWrapExtend getInstance() {
        return instance;
    }



    public void answerCall(Message msg) {
        // Missing keys fall back to Bundle defaults: 0, false or null.
        super.answerCall(msg.getData().getInt("callIndex"), msg.getData().getString("uri"),
                (PeerType) msg.getData().getParcelable("peertype"), msg.getData().getBoolean("nocallcontrol"),
                (CallMode) msg.getData().getParcelable("callmode"), msg.getData().getBoolean("isReplace"));
    }

    public void requestVideoStreams(Message msg) {
        super.requestVideoStreams(msg.getData().getParcelableArrayList("videoStreamRequests"));
    }

}
