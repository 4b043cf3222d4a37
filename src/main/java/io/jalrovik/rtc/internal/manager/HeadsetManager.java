/*
 * Follows wired, Bluetooth SCO and A2DP headset state and controls SCO audio routing for a single
 * shared instance. init must run before setBluetoothScoOn or isWiredHeadsetOn, because both use
 * the AudioManager it fetches. register attaches one receiver for plug, SCO and A2DP broadcasts,
 * and unregister detaches it. The receiver records the latest SCO state in a field that
 * setBluetoothScoOn reads to choose whether to start, re-assert or stop SCO. Connected and
 * disconnected changes go to the single listener set through setListener.
 */
package io.jalrovik.rtc.internal.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HeadsetManager {

    private static final String TAG = "HeadsetManager";

    private BluetoothAdapter bluetoothAdapter;
    private AudioManager audioManager;
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * These type codes are the first argument that the receiver passes to onStateChanged.
     */
    public static final int TYPE_WIRED = 0;
    public static final int TYPE_SCO = 1;
    public static final int TYPE_A2DP = 2;

    /**
     * Updated only by the receiver. It starts as DISCONNECTED, so the first
     * setBluetoothScoOn(true) calls startBluetoothSco.
     */
    private int scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
    /**
     * Set when this class starts SCO and cleared when it stops SCO. It separates SCO that is
     * CONNECTED because of this class from SCO that was already CONNECTED before.
     */
    private final AtomicBoolean scoReconnecting = new AtomicBoolean(false);

    public interface HeadsetListener {

        /**
         * For TYPE_WIRED, state is the plug broadcast's "state" extra, or 0 when that extra is
         * missing. For SCO and A2DP, only the connected and disconnected constants are ever
         * passed.
         */
        void onStateChanged(int type, int state);
    }

    private HeadsetListener listener;

    private static HeadsetManager instance;

    private HeadsetManager() {
    }

    public static HeadsetManager getInstance() {
        if (instance == null) {
            instance = new HeadsetManager();
        }

        return instance;
    }

    /**
     * 初始化
     */
    @SuppressLint("MissingPermission")
    public void init(Context context) {
        // AudioManager is fetched again on every call, while the Bluetooth adapter is looked up
        // only while it is still null.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        // When the lookup fails or the device has no adapter, the field stays null, and every
        // profile query then returns false.
        if (bluetoothAdapter == null) {
            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException re) {
                logger.log(Level.WARNING, "BluetoothManager.getInstance: get default bluetooth adapter faild, message is " + re.getMessage());
            }
        }

    }

    public boolean isHeadsetConnected() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isHealthConnected() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH) == BluetoothProfile.STATE_CONNECTED;
    }

    public void setListener(HeadsetListener headsetListener) {
        this.listener = headsetListener;
    }

    /**
     * Trace: scoState is DISCONNECTED, so on=true sets the flag and starts SCO. The broadcast then
     * records CONNECTED. A later on=true finds the flag set, falls to the third branch and only
     * turns SCO routing on if it is off.
     */
    public void setBluetoothScoOn(boolean on) {
        logger.info("setBluetoothOn on: " + on + ", mBluetoothScoState: " + scoState + ", isBluetoothScoOn = "
                + audioManager.isBluetoothScoOn());

        if (on) {
            if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                logger.info("bluetooth sco is connecting.");
            } else if (scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED || (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED && !scoReconnecting.get())) {
                // sco is disconnected, or connected without having been started here
                logger.info("bluetooth sco start reconnect.");
                scoReconnecting.set(true);
                audioManager.startBluetoothSco();
            } else if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                boolean bluetoothScoOn = audioManager.isBluetoothScoOn();
                logger.info("bluetooth sco is connected, bluetoothScoOn: " + bluetoothScoOn);
                if (!bluetoothScoOn) {
                    audioManager.setBluetoothScoOn(true);
                    logger.info("after bluetooth sco set: " + audioManager.isBluetoothScoOn());
                }
            }
        } else {
            // Runs only when SCO is not DISCONNECTED. Clearing the flag makes the next on=true
            // start SCO again even if the state is still CONNECTED.
            if (scoState != AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                logger.info("bluetooth sco stop.");
                scoReconnecting.set(false);
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        }

    }

    public boolean isA2dpConnected() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
    }


    /**
     * Must be paired with unregister on the same Context. Until then, the listener gets no
     * callbacks and scoState keeps its initial value.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, filter);
    }

    public void unregister(Context context) {
        // Exceptions are logged and swallowed, so unregistering a receiver that was never
        // registered does not propagate Android's IllegalArgumentException.
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            logger.log(Level.WARNING, "BluetoothManager.unregister: unregister receiver failed, message is " + e.getMessage());
        }
    }

    public boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.info("Headset action:" + action);
            switch (action) {
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    // When the extra is missing, -1 is read, and it is stored like any other
                    // value.
                    int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    //-1 -- The state of the SCO connection is not reported
                    //0 -- AudioManager.SCO_AUDIO_STATE_DISCONNECTED
                    //1 -- AudioManager.SCO_AUDIO_STATE_CONNECTED
                    //2 -- AudioManager.SCO_AUDIO_STATE_CONNECTING
                    logger.info("bluetooth sco state: " + scoState);
                    // The local variable shadows the field, so the outer instance has to be named
                    // explicitly to keep the state that setBluetoothScoOn reads.
                    HeadsetManager.this.scoState = scoState;
                    // CONNECTING is stored but never forwarded, so the listener sees only final
                    // states.
                    if (listener != null && (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED || scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)) {
                        listener.onStateChanged(TYPE_SCO, scoState);
                    }
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    int bluetoothA2dpState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                    logger.info("bluetooth a2dp state: " + bluetoothA2dpState);
                    if (listener != null && (bluetoothA2dpState == BluetoothA2dp.STATE_CONNECTED || bluetoothA2dpState == BluetoothA2dp.STATE_DISCONNECTED)) {
                        listener.onStateChanged(TYPE_A2DP, bluetoothA2dpState);
                    }
                    break;
                case Intent.ACTION_HEADSET_PLUG:
                    // The "name" extra read next is used only for logging.
                    int headsetState = intent.getIntExtra("state", 0);
                    String microphone = intent.getStringExtra("name");
                    logger.info("wired headset state:" + headsetState + ", name:" + microphone);
                    if (listener != null) {
                        listener.onStateChanged(TYPE_WIRED, headsetState);
                    }
                    break;
            }

        }
    };

}
