/*
 * Turns orientation sensor readings into a LiveData value of 1, 0 or 8 and listens to the sensor
 * only while the LiveData has active observers. Each reading is posted to a main-looper handler
 * with a 50 ms delay, and each new reading cancels the one still waiting, so only a reading not
 * replaced within 50 ms reaches the handler. The handler sets the value only when it differs from
 * the current one, so observers see changes, not repeats.
 */
package com.jalrovik.base.xyapp.orientation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

public class OrientationLiveData extends MutableLiveData<Integer> {
  private OrientationHandler handler;
  private OrientationSensor sensor;

  public OrientationLiveData(Context context) {
    this.handler = new OrientationHandler(this);
    this.sensor = new OrientationSensor(context, this.handler);
  }

  protected void onActive() {
    super.onActive();
    this.sensor.enable();
  }

  protected void onInactive() {
    super.onInactive();
    this.sensor.disable();
    // Drops readings still in the queue so that no value is set after the sensor stops.
    this.handler.removeCallbacksAndMessages((Object) null);
  }

  public void removeObservers(@NonNull LifecycleOwner owner) {
    super.removeObservers(owner);
  }

  private static class OrientationHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the LiveData reachable.
     */
    private WeakReference<MutableLiveData<Integer>> liveData;
    public static final int MSG_ORIENTATION = 21;

    public OrientationHandler(MutableLiveData<Integer> liveData) {
      // The main looper is needed because LiveData.setValue may only be called on the main thread.
      super(Looper.getMainLooper());
      this.liveData = new WeakReference<>(liveData);
    }

    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A reading outside the three ranges leaves obj null, so the message changes nothing.
      if (msg.obj != null) {
        MutableLiveData<Integer> data = this.liveData.get();
        if (data != null) {
          int orientation = (Integer) msg.obj;
          Integer value = data.getValue();
          if (value == null) {
            data.setValue(orientation);
          } else {
            if (orientation == value) {
              return;
            }
            data.setValue(orientation);
          }
        }
      }
    }
  }

  private static class OrientationSensor extends OrientationEventListener {
    private Handler handler;

    public OrientationSensor(Context context, OrientationHandler handler) {
      super(context);
      this.handler = handler;
    }

    public OrientationSensor(Context context, int rate) {
      super(context, rate);
    }

    public void onOrientationChanged(int orientation) {
      // Cancels the reading still pending, so a burst of readings collapses into the latest one.
      this.handler.removeMessages(OrientationHandler.MSG_ORIENTATION);
      Message message = this.handler.obtainMessage();
      message.what = OrientationHandler.MSG_ORIENTATION;
      // Values posted: 1 portrait, 0 landscape, 8 reverse landscape; other angles post no value
      if (orientation >= 0 && orientation < 45 || orientation > 315) {
        message.obj = 1;
      } else if (orientation > 225 && orientation < 315) {
        message.obj = 0;
      } else if (orientation > 45 && orientation < 135) {
        message.obj = 8;
      }

      this.handler.sendMessageDelayed(message, 50L);
    }
  }
}
