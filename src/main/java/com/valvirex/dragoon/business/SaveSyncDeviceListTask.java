/*
 * Replaces the stored seen devices with a synced list. call() first deletes each stored device
 * marked seenDevice, except the current login's own device when one is known. It then marks every
 * given device as seen and saves it together with its config. The flag set here is what the next
 * run's delete matches.
 */
package com.valvirex.dragoon.business;

import android.log.L;

import com.valvirex.android.rest.model.UserDevice;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

 class SaveSyncDeviceListTask implements Callable<Boolean> {
    
    final DatabaseAccessor accessor;
    final List userDevices;
    
    SaveSyncDeviceListTask(DatabaseAccessor accessor,List userDevices){
        this.accessor = accessor;
        this.userDevices = userDevices;
    }
    
    
    @Override
    public Boolean call() throws Exception {
        
        
        deleteAllDevicesExceptThis();
        for (Object userDeviceObject : userDevices) {
            final UserDevice userDevice = (UserDevice) userDeviceObject;
            userDevice.setSeenDevice(true);
            // The config takes its device's id before either save, so the stored config and device
            // rows share one id.
            userDevice.getConfig().setId(userDevice.getId());
            accessor.getDbHelper().getUserDeviceDao().createOrUpdate(userDevice);
            accessor.createOrUpdateUserDeviceConfig(userDevice.getConfig());
        }
        L.i("<<saveSyncDeviceListResponse call:" + userDevices);
        // true is returned whenever the loop finishes, even if the earlier delete failed.
        return true;
    }

    private void deleteAllDevicesExceptThis() {
        DeleteBuilder<UserDevice, Long> deleteBuilder = accessor.getDbHelper().getUserDeviceDao().deleteBuilder();
        Where<UserDevice, Long> where = deleteBuilder.where();
        try {
            // All three objects are needed to know which device to keep; without them, every seen
            // device is deleted.
            if (accessor.getLoginResponse() != null && accessor.getLoginResponse().getUserProfile() != null
                    && accessor.getLoginResponse().getUserDevice() != null) {
                where.ne("id", accessor.getLoginResponse().getUserDevice().getId());
                where.and().eq("seenDevice", true);
            } else {
                where.eq("seenDevice", true);
            }
            deleteBuilder.delete();
        } catch (SQLException e) {
            // A failed delete is only logged. The saves in call() still run, so old seen devices
            // can remain next to the new ones.
            L.e("sql error", e);
        }

    }

}
