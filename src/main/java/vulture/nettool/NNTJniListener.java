/*
 * Receives native callbacks through NNTJni and relays them to one OnNetworkDiagnoseListener.
 * onJniMessage first maps the function name to a CALLBACK code. It then parses the JSON payload
 * into a DiagnoseResult or DiagnoseException where one is expected, or calls a no-argument method
 * for the start and completion events.
 */
package vulture.nettool;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.logging.Logger;

/**
 * jni层监听
 */
public class NNTJniListener implements NNTJni.JniMessageListener{
    private final String TAG = "NNTJniListener";
    private final Logger logger = Logger.getLogger(TAG);

    private OnNetworkDiagnoseListener mListener;

    interface CALLBACK {
        int ON_RESULT = 0;
        int ON_EXCEPTION = 1;
        int ON_STAT = 2;
        int ON_COMPLETE = 3;
    }

    public interface OnNetworkDiagnoseListener {
        public void onStart();
        public void onComplete();
        public void onResult(DiagnoseResult content);
        public void onError();
        public void onException(DiagnoseException exception);
    }

    /**
     * Registering in the constructor replaces any instance registered before, since NNTJni keeps
     * only one.
     */
    public NNTJniListener() {
        NNTJni.setListener(this);
    }

    public OnNetworkDiagnoseListener getListener() {
        return mListener;
    }

    @Override
    public String onJniMessage(String function, String jsonStr) {
        logger.info("function : " + function + ", in : " + jsonStr);
        int callbackType = -1;

        // Unknown names keep callbackType at -1 and are dropped by the default branch.
        switch (function) {
            case "onResult":
                callbackType = CALLBACK.ON_RESULT;
                break;
            case "onException":
                callbackType = CALLBACK.ON_EXCEPTION;
                break;
            case "onStat":
                callbackType = CALLBACK.ON_STAT;
                break;
            case "onComplete":
                callbackType = CALLBACK.ON_COMPLETE;
                break;
            default:
                break;
        }

        switch (callbackType) {
            case CALLBACK.ON_RESULT:
                // With no listener set, the JSON is not parsed at all and the event is lost;
                // nothing is queued for a listener set later.
                if (null != mListener) {
                    DiagnoseResult content = JsonUtil.toObject(jsonStr, DiagnoseResult.class);
                    mListener.onResult(content);
                }
                break;
            case CALLBACK.ON_EXCEPTION:
                if (null != mListener) {
                    DiagnoseException content = JsonUtil.toObject(jsonStr, DiagnoseException.class);
                    mListener.onException(content);
                }
                break;
            case CALLBACK.ON_STAT:
                // The native "onStat" event is what triggers onStart.
                if (null != mListener) {
                    mListener.onStart();
                }
                break;
            case CALLBACK.ON_COMPLETE:
                if (null != mListener) {
                    mListener.onComplete();
                }
                break;
            default:
                break;
        }
        // Every callback returns null to the native caller, whatever the event.
        return null;
    }

    public void setListener(OnNetworkDiagnoseListener listener) {
        mListener = listener;
    }
}
