// Stand-in for Baidu Location (not served by any registry); the location hardware and service are a device.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
