/*
 * Handler bound to its own newly started HandlerThread, created through `create`. `quit` stops
 * that thread's looper.
 */
package io.jalrovik.rtc.internal.router;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerHandler extends  Handler {

    private HandlerThread handlerThread;

    private WorkerHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.handlerThread = thread;
    }

    public static WorkerHandler create(String threadName, int priority, Handler.Callback callback){
        HandlerThread thread = new HandlerThread(threadName, priority);
        // The thread must be started before construction, because getLooper waits for a started
        // thread to prepare its looper.
        thread.start();
        return new WorkerHandler(thread,callback);
    }

    /**
     * HandlerThread.quit drops messages still waiting in the queue, including delayed ones, and
     * ends the thread.
     */
    public void quit(){
        handlerThread.quit();
    }
}
