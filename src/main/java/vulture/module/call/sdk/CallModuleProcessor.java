/*
 * Runs on the call module's handler thread and applies engine-level settings carried by messages:
 * raw config strings, CDR repair results and audio parameters. Audio parameters are validated,
 * saved through CallPreferences, copied into the stored DebugConfig and pushed to the RTC engine.
 * After that, the audio feature mask and the output DRC gain are sent again only when they have
 * changed. The constructor already calls the engine with the render views held by
 * OpenGLRenderManager, so renderers must be initialized first or an empty layout list is
 * registered.
 */
package vulture.module.call.sdk;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.os.Message;

import com.valvirex.shared.LayoutMode;
import com.jalrovik.base.utils.StringUtil;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.DebugConfig;

import pref.call.CallPreferences;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

public class CallModuleProcessor implements Handler.Callback {
    private static final String TAG = "CallModuleProcessor";
    private ModuleContainer mModuleContainer;
    private Context context;
    private CallPreferences mPref;

    /**
     * Last feature mask sent to the engine. It starts at 0, which getAudioFeature never returns,
     * so the first update always sends.
     */
    private int mAudioFeatures = 0;

    public CallModuleProcessor(ModuleContainer container, Context context) {
        mModuleContainer = container;
        this.context = context;
        mPref = new CallPreferences(context);
        initCallMeetingConfig();
    }

    /**
     * Returns one of two fixed masks, chosen by the audio feature preference. The value is used
     * both for change detection and as the argument passed to the engine.
     */
    private int getAudioFeature() {
        int audioFeature = 466;
        // 开启Audio Feature配置
        if (mPref.isAudioFeatureEnabled()) {
            audioFeature = 478;
        }
        L.i(TAG, "getAudioFeature audioFeature = " + audioFeature);
        return audioFeature;
    }

    /**
     * Maps arg1 to the repair result: 4321 gives success, while 1234 and any other value give
     * failure. arg2 is passed through unchanged as the reason, and a null message sends nothing.
     */
    private void handleCDRResult(Message msg) {
        if (msg != null) {
            int reason = msg.arg2;
            boolean isRepairSuccess = false;
            // platform onCDR message pass repair campus reason and status;
            if (msg.arg1 == 4321) {
                isRepairSuccess = true;
            } else if (msg.arg1 == 1234) {
                isRepairSuccess = false;
            }
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).notifyCDRResult(isRepairSuccess, reason);
        }
    }

    /**
     * Reads each audio setting as an optional string from the message bundle, and a blank or
     * missing value leaves that setting untouched. Numbers are parsed without a guard, so a
     * non-numeric value throws NumberFormatException before the engine receives the config.
     */
    private void handleSetAudioConfig(Message msg) {
        String embedAES = msg.getData().getString("embedAEC");
        String audioSource = msg.getData().getString("audioSource");
        String audioMode = msg.getData().getString("audioMode");
        String streamType = msg.getData().getString("streamType");
        String captureSampleRate = msg.getData().getString("captureSampleRate");
        String renderSampleRate = msg.getData().getString("renderSampleRate");
        String outDRCGain = msg.getData().getString("outDRCGain");
        DebugConfig config = mPref.getDebugConfig();
        L.i(TAG, "Audio Configs: embedAEC=" + embedAES + ", audioSource=" + audioSource + ", audioMode=" + audioMode
                + ", streamType=" + streamType + ", captureSampleRate=" + captureSampleRate +
                ", renderSampleRate=" + renderSampleRate + ", outDRCGain=" + outDRCGain);
        boolean drcGainUpdated = false;

        // 是否开启内置回音消除算法
        if (StringUtil.isNotBlank(embedAES)) {
            String boolValue = embedAES.trim();
            // The check trims and ignores case, so " TRUE " also turns built-in echo cancellation
            // off. Any other non-blank value, such as "false", turns it on but leaves the AE dump
            // setting as it was.
            if (boolValue.equalsIgnoreCase("true")) {
                // 关闭内置回音消除
                mPref.setEnableAec(false);
                // 关闭内置回音消除 关闭AE Dump
                mPref.setEnableAudioAeDump(false);
                config.enableAEC = false;
                config.enableAudioAEDump = false;
            } else {
                // 开启内置回音消除
                mPref.setEnableAec(true);
                config.enableAEC = true;
            }
        }

        // 0~7
        if (StringUtil.isNotBlank(audioSource)) {
            int audioSourceValue = Integer.parseInt(audioSource.trim());
            // Out-of-range values, for example 8 or -1, are ignored without any log.
            if (audioSourceValue >= 0 && audioSourceValue <= 7) {
                mPref.setAudioCapSource(audioSourceValue);
                config.audioCapSource = audioSourceValue;
            }
        }

        // 0~3
        if (StringUtil.isNotBlank(audioMode)) {
            int audioModeValue = Integer.parseInt(audioMode.trim());
            if (audioModeValue >= 0 && audioModeValue <= 3) {
                mPref.setAudioMode(audioModeValue);
                config.audioMode = audioModeValue;
            }
        }

        // 0~3
        if (StringUtil.isNotBlank(streamType)) {
            int streamTypeValue = Integer.parseInt(streamType.trim());
            if (streamTypeValue >= 0 && streamTypeValue <= 3) {
                mPref.setAudioStreamType(streamTypeValue);
                config.audioStreamType = streamTypeValue;
            }
        }

        // 16000, 8000, 44100, 48000
        if (StringUtil.isNotBlank(captureSampleRate)) {
            int captureSampleRateValue = Integer.parseInt(captureSampleRate.trim());
            if (captureSampleRateValue == 16000 || captureSampleRateValue == 8000
                    || captureSampleRateValue == 44100 || captureSampleRateValue == 48000) {
                // The rate is written only when it differs from the stored one, so resending the
                // current rate leaves config.captureSampleRate at whatever getDebugConfig
                // returned.
                if (mPref.getCaptureSampleRate() != captureSampleRateValue) {
                    mPref.setCaptureSampleRate(captureSampleRateValue);
                    config.captureSampleRate = captureSampleRateValue;
                }
            }
        }

        // 16000, 44100, 48000
        if (StringUtil.isNotBlank(renderSampleRate)) {
            int renderSampleRateValue = Integer.parseInt(renderSampleRate.trim());
            if (renderSampleRateValue == 16000
                    || renderSampleRateValue == 44100 || renderSampleRateValue == 48000) {
                if (mPref.getRenderSampleRate() != renderSampleRateValue) {
                    mPref.setRenderSampleRate(renderSampleRateValue);
                    config.renderSampleRate = renderSampleRateValue;
                }
            }
        }

        if (StringUtil.isNotBlank(outDRCGain)) {
            float fOutDRCGain = Float.parseFloat(outDRCGain.trim());
            // 0.0 ～ 10.0
            if (mPref.getOutDrcGain() != fOutDRCGain && fOutDRCGain > 0.0f && fOutDRCGain < 10.0f) {
                mPref.setOutDrcGain(fOutDRCGain);
                drcGainUpdated = true;
            }
        }

        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setDebugConfig(config);

        updateAudioFeatureAndDeviceParam(drcGainUpdated);
    }

    private void handleSetConfig(Message msg) {
        // msg.obj must be non-null, because toString is called on it directly; the resulting
        // string goes to the engine unchanged.
        String config = msg.obj.toString();
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setConfig(config);
    }

    private void initCallMeetingConfig() {
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setLayoutConfig(
                LayoutMode.kLayoutModeNemoApp.toString(),
                OpenGLRenderManager.getInstance().getRenderResourcesNewsdk());
    }

    private void sendMessageToActivity(Message msg) {
        Message newMsg = Message.obtain(msg);
        mModuleContainer.forwardMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, newMsg);
    }

    /**
     * The first engine argument is 1 when the feature preference is on and 2 otherwise. The DRC
     * gain is read back from preferences, so it is the value that handleSetAudioConfig just
     * stored.
     */
    private void updateAudioFeatureAndDeviceParam(boolean drcGainUpdated) {
        if (mAudioFeatures != getAudioFeature()) {
            mAudioFeatures = getAudioFeature();
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioFeatures(mPref.isAudioFeatureEnabled() ? 1 : 2, mAudioFeatures, 100);
        }
        if (drcGainUpdated) {
            ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).setAudioOutDRCParam(mPref.getOutDrcGain());
        }
    }

    @Override
    public synchronized boolean handleMessage(Message msg) {
        // Messages whose text contains "crypto" are not logged, which keeps their contents out of
        // the log.
        if (msg.toString().indexOf("crypto") < 0) {
            L.i("[DX_LOG] CallThreadCallback-> handleMessage:" + msg.toString());
        }
        // Only codes 4020, 4021 and 4030 are handled; every other code is consumed with no effect.
        switch (msg.what) {
            case 4020://onSetConfig
                handleSetConfig(msg);
                break;
            case 4021://onCDRResult
                handleCDRResult(msg);
                break;
            case 4030:
                handleSetAudioConfig(msg);
                break;

        }
        // Returning true tells Handler that the message is fully handled, so the Handler's own
        // handleMessage is not called.
        return true;
    }
}
