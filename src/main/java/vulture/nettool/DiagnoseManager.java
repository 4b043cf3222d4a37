/*
 * Lazily created singleton that fronts the native diagnosis engine and holds the callback
 * listener. Construction builds the JNI listener first, so it is registered with NNTJni before the
 * engine's initialize call reaches native code. Start and stop requests are then passed straight
 * to the engine.
 */
package vulture.nettool;

import java.util.logging.Logger;

/**
 * 诊断管理类
 */
public class DiagnoseManager {

    private final String tag = "DiagnoseManager";
    private final Logger logger = Logger.getLogger(tag);

    /**
     * Holding this field keeps the listener reachable, since NNTJni itself keeps only a weak
     * reference to it.
     */
    private final NNTJniListener jniListener;
    private final DiagnoseEngine engine;

    private static DiagnoseManager instance;

    private DiagnoseManager() {
        jniListener = new NNTJniListener();
        engine = new NativeDiagnoseEngine();
        engine.initialize();
    }

    public static DiagnoseManager getInstance() {
        if (instance == null) {
            synchronized (DiagnoseManager.class) {
                if (instance == null) {
                    instance = new DiagnoseManager();
                }
            }
        }
        return instance;
    }

    public void setDiagnoseListener(NNTJniListener.OnNetworkDiagnoseListener listener) {
        logger.info("setDiagnoseListener, listener : " + listener);
        jniListener.setListener(listener);
    }

    public void stopDiagnose() {
        logger.info("stopDiagnose");
        this.engine.stop();
    }

    public NNTJniListener.OnNetworkDiagnoseListener getDiagnoseListener() {
        return jniListener.getListener();
    }

    public void startDiagnose(DiagnoseParams params) {
        logger.info("startDiagnose, params : " + params);
        engine.start(params);
    }
}
