/*
 * Base for components that process Events on their own background thread. The constructor creates
 * a WorkerHandler named after the concrete class, running at foreground priority with this object
 * as its callback. `sendEvent` and `sendEventDelayed` queue messages there. `handleMessage` then
 * runs on that thread, logs the event name except for AV_MIC_DATA_READY, and passes the message to
 * the subclass's `handleMsg`.
 */
package io.jalrovik.rtc.internal.router;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import io.jalrovik.rtc.internal.model.Event;

import java.util.logging.Logger;

public abstract class AbstractRouter implements Handler.Callback{

    private static final String LOGGER_NAME = "AbsRouter";
    private final Logger mLogger = Logger.getLogger(LOGGER_NAME);


    protected WorkerHandler workerHandler;
    protected String tag;

    /**
     * The thread is started here, in the superclass constructor, so it exists before any subclass
     * field initialisers run.
     */
    protected AbstractRouter() {
        this.tag  = this.getClass().getSimpleName();
        this.workerHandler = WorkerHandler.create(tag, Process.THREAD_PRIORITY_FOREGROUND, this);
    }

    /**
     * Returns false only for AV_MIC_DATA_READY, so that event is processed without a log line;
     * every other event is logged.
     */
    private boolean shouldBePrint(Message msg){
        int what = msg.what;
        boolean matchAvMicDataReady = Event.AV_MIC_DATA_READY.getValue() == what;
        return !matchAvMicDataReady;
    }


    public Handler getWorkerHandler(){
        return workerHandler;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (shouldBePrint(msg)){
            mLogger.info("handleMessage : " + Event.valueOf(msg.what).name());
        }


        handleMsg(msg);
        // Returning true tells Handler the message was consumed, so Handler.handleMessage is not
        // also invoked.
        return true;
    }

    /**
     * The message is handed to the worker thread's queue, and handleMsg runs there rather than on
     * the caller's thread.
     */
    public void sendEvent(Message msg){
        if (workerHandler != null){
            workerHandler.sendMessage(msg);
        }
    }

    public void sendEventDelayed(Message msg,long delayed){
        if (workerHandler != null){
            workerHandler.sendMessageDelayed(msg,delayed);
        }
    }

    protected abstract void handleMsg(Message msg);

}
