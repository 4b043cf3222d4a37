/*
 * Bridges the module container to a dedicated handler thread: setContainer builds a
 * CallModuleProcessor and starts the thread, onMessage queues a copy of each message there, and
 * destroy stops the thread. Messages that arrive before setContainer or after destroy are dropped
 * with an error log.
 */
package vulture.module.call.sdk;

import android.content.Context;
import android.log.L;
import android.os.Message;

import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import vulture.module.base.Module;
import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

public class CallModule implements Module {
    private static final String TAG = "CallModule";
    private final String THREAD_NAME = "CallModuleThread";
    private ModuleContainer mModuleContainer;
    private Context context;
    private ThreadedHandler callThread;

    private CallModuleProcessor mProcessor;

    /**
     * Guards only the stop path, so two concurrent destroy calls stop the thread once.
     */
    private Object mModuleLock = new Object();

    public CallModule(Context context) {
        this.context = context;
    }

    private void stopCallThread() {
        if (callThread != null) {

            synchronized (mModuleLock) {
                // Checked again under the lock because the outer check is unsynchronized, and
                // another caller may have cleared the reference in between.
                if (callThread != null) {
                    L.i("Stoping CallThread...");
                    callThread.stop();
                    callThread = null;
                    L.i("CallThread quitted by received message: ModuleMsg.Push.PUSH_INACTIVE");
                }
            }
        }

    }

    @Override
    public void destroy() {
        stopCallThread();
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.CALL_MODULE;
    }

    @Override
    public void onMessage(ModuleTag sender, Message msg) {
        if (callThread != null) {
            // Message.obtain copies the message, so the sender can recycle the original while the
            // copy waits in the handler queue.
            callThread.sendMessage(Message.obtain(msg));
        } else {
            L.e("CallModule, onMessage, callThread is NULL!");
        }
    }

    @Override
    public void setContainer(ModuleContainer container) {
        mModuleContainer = container;
        mProcessor = new CallModuleProcessor(container, context);
        callThread = ThreadedHandler.create(THREAD_NAME, 10, mProcessor);
    }

    private void onMessage(Message msg) {
        if (callThread != null) {
            boolean isOk = callThread.sendMessage(Message.obtain(msg));
            L.i("CallModule isOk=" + isOk);
        } else {
            L.e("CallModule, onMessage, callThread is NULL!");
        }

    }
}
