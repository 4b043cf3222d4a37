/*
 * A lazily created singleton over an MMKV-backed SharedPreferences store named
 * "SharePreferencesUtils". It holds boolean flags and one serialized SocketFiveModel. The store
 * opens only when the first instance is built with a non-null context, so initlize or
 * getInstance(Context) must run before plain getInstance(). The model is saved with Java
 * serialization, encoded as Base64, stored under "socket_five_model", and read back the same way.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.valvirex.android.activity.business.actions.SocketFiveModel;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferenceUtils {

    private static SharedPreferences preferences;
    private static SharedPreferenceUtils instance;
    private static Context context;

    /**
     * Not synchronized. It uses the context kept by initlize or by an earlier
     * getInstance(Context). If the first instance is built with a null context, preferences stays
     * null, and later calls never rebuild it because instance is already set.
     */
    public static SharedPreferenceUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtils(context);
        }
        return instance;
    }

    /**
     * Updates the stored context on every call but reuses any existing instance, so a new context
     * does not reopen the store.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        SharedPreferenceUtils.context = context;
        if (instance == null) {
            instance = new SharedPreferenceUtils(context);
        }
        return instance;
    }

    public static void initlize(Context context) {
        SharedPreferenceUtils.context = context;
    }

    private SharedPreferenceUtils(Context context) {
        if (context != null) {
            // preferences is static, so all callers share this one store.
            preferences = MmkvUtils.getMmkv(context, "SharePreferencesUtils");
        }
    }

    public void putBoolean(String key, boolean value) {
        Log.d("debug", "putBoolean, key : " + key + ", value : " + value);
        // commit writes synchronously and its boolean result is ignored, unlike the apply used for
        // the model.
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public SocketFiveModel getSocketFiveModel() {
        if(preferences == null){
            return null;
        }
        // An absent key reads as empty and returns null, as does a store that was never opened.
        String objBase64 = preferences.getString("socket_five_model", "");
        if (objBase64 == null || objBase64.equals("")) {
            return null;
        }

        SocketFiveModel socketFiveModel = null;

        byte[] base64Bytes = Base64.decode(objBase64, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Any failure, such as data written by an incompatible class version, is logged and
            // null is returned.
            socketFiveModel = (SocketFiveModel) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return socketFiveModel;
    }

    /**
     * The store must already be open. A model that cannot be serialized makes writeObject throw
     * NotSerializableException, an IOException that is logged, and nothing is stored. A null model
     * is stored and reads back as null.
     */
    public void setSocketFiveModel(SocketFiveModel model) {
        final SharedPreferences.Editor editor = preferences.edit();

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(model);

            String objBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString("socket_five_model", objBase64);
            // apply writes asynchronously. Base64.DEFAULT inserts line breaks, which decoding with
            // the same flag accepts.
            editor.apply();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
