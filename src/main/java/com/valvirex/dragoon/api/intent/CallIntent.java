/*
 * Packs the parameters of a call into a new Intent as extras under CallParamKey keys, and offers
 * static getters that read them back from any Intent. Each getter returns null when its extra is
 * absent. The parcelable getters cast the result, so an extra of another type under the same key
 * throws ClassCastException. getCallIndex reads a literal key that the constructor does not set.
 */
package com.valvirex.dragoon.api.intent;

import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_CALLMODE;
import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_CALL_LOCAL_TYPE;
import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_CONTACT;
import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_DEVICE;
import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_PEER_TYPE;
import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_REMOTE_PHONE;
import static com.valvirex.dragoon.api.intent.para.CallParamKey.KEY_REMOTE_URI;

import android.content.Intent;
import android.os.Parcelable;

import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.PeerType;
import com.valvirex.dragoon.api.types.RemoteUri;
import com.valvirex.dragoon.rest.data.UserDevice;
import com.valvirex.dragoon.rest.data.UserProfile;

public class CallIntent extends Intent {

    public CallIntent(String action, UserProfile contact, UserDevice device, PeerType peerType,
            CallMode callMode, RemoteUri remoteUri,String remotePhone,String localType) {
        super(action);
        // These casts pick the putExtra(String, Parcelable) overload. Any argument that is not
        // Parcelable fails here with ClassCastException, while null passes through.
        putExtra(KEY_CONTACT, (Parcelable) contact);
        putExtra(KEY_DEVICE, (Parcelable) device);
        putExtra(KEY_PEER_TYPE, (Parcelable) peerType);
        putExtra(KEY_CALLMODE, (Parcelable) callMode);
        putExtra(KEY_REMOTE_URI, (Parcelable) remoteUri);
        putExtra(KEY_REMOTE_PHONE, remotePhone);
        putExtra(KEY_CALL_LOCAL_TYPE, localType);

    }

    public static int getCallIndex(Intent intent) {
        // Reads the literal key "callIndex", which is not CallParamKey.KEY_CALL_INDEX, and the
        // constructor sets neither, so the result is 0 unless the sender added that extra itself.
        return intent.getIntExtra("callIndex", 0);
    }

    public static UserProfile getContact(Intent intent) {
        // getParcelableExtra gives null when the key is absent, and casting null is allowed.
        return (UserProfile) intent.getParcelableExtra(KEY_CONTACT);
    }

    public static UserDevice getDevice(Intent intent) {
        return (UserDevice) intent.getParcelableExtra(KEY_DEVICE);
    }

    public static PeerType getPeerType(Intent intent) {
        return (PeerType) intent.getParcelableExtra(KEY_PEER_TYPE);
    }

    public static CallMode getCallMode(Intent intent) {
        return (CallMode) intent.getParcelableExtra(KEY_CALLMODE);
    }

    public static RemoteUri getRemoteUri(Intent intent) {
        return (RemoteUri) intent.getParcelableExtra(KEY_REMOTE_URI);
    }
    
    /**
     * The string getters return null if the Intent was not built with these keys.
     */
    public static String getRemotePhone(Intent intent){
        return intent.getStringExtra(KEY_REMOTE_PHONE);
    }

    public static String getLocalType(Intent intent) {
        return intent.getStringExtra(KEY_CALL_LOCAL_TYPE);
    }
}
