/*
 * Asks the bound service to remove the tag named by the activity's linkId. It does nothing when
 * either the service or linkId is null.
 */
package com.valvirex.dragoon.activity;

import android.log.LogWriter;
import android.os.RemoteException;

class PushUrlRunnable implements Runnable {

    final MainActivity mainActivity;

    PushUrlRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {

        if (mainActivity.getAIDLService() != null) {
            if (mainActivity.linkId != null) {
                try {
                    mainActivity.getAIDLService().removeTag(mainActivity.linkId);
                } catch (RemoteException e) {
                    // A RemoteException is only logged, so run() never passes it on to whoever
                    // posted this runnable.
                    LogWriter.error("service getPushfullUrl error", e);
                }
            }
        }

    }
}
