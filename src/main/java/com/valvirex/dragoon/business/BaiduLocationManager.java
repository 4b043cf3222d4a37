/*
 * Keeps one process-wide location client and saves the locations it reports. start() builds the
 * client on first use with the given context. MyLocationListener stores each location whose e() is
 * not Double.MIN_VALUE in bdLocation and AppLocationPreference, then notifies the AIDL service. It
 * calls stop() after every non-null location.
 */
package com.valvirex.dragoon.business;

import android.content.Context;
import android.log.L;
import android.os.RemoteException;
import android.utils.StringDefaults;

import com.valvirex.android.preferences.location.AppLocationPreference;
import com.valvirex.dragoon.activity.base.AidlServiceHost;
import com.valvirex.android.activity.BaseMobileActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import api.IServiceAidl;

public class BaiduLocationManager {

	private static BaiduLocationManager instance = new BaiduLocationManager();
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Starts as an empty BDLocation and is replaced only by non-null readings, so getBdLocation()
	 * never returns null.
	 */
	private static BDLocation bdLocation = new BDLocation();
	private Context mContext;
	private AppLocationPreference appLocationPreference;

	private BaiduLocationManager() {
	}

	public static BaiduLocationManager instance() {
		return instance;
	}

	/**
	 * Runs only while mLocationClient is null. The context given then is the one kept for
	 * broadcastLocation().
	 */
	private void initLocation(Context context) {
		if (appLocationPreference == null) {
			appLocationPreference = new AppLocationPreference(context);
		}
		mContext = context;
		mLocationClient = new LocationClient(context);
		mLocationClient.b(myListener);
		LocationClientOption option = new LocationClientOption();

		option.a(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.a("bd09ll");// 返回的定位结果是百度经纬度
		option.a(0);
		option.a(true);
		option.b(true);
		option.c(true);
		option.e(true);

		option.f(true);

		option.i(true);
		option.h(false);
		option.j(false);
		mLocationClient.a(option);
	}

	public BDLocation getBdLocation() {
		return bdLocation;
	}

	public void start(Context context) {
		// Later calls reuse the first client and its context; any different context passed here is
		// ignored.
		if (mLocationClient == null) {
			initLocation(context);
		}
		if (mLocationClient != null) {
			L.i("mLocationClient.start()");
			mLocationClient.h();
		}
	}

	public void stop() {
		if (mLocationClient != null) {
			mLocationClient.i();
		}
	}

	private void broadcastLocation() {
		if (mContext != null) {
			IServiceAidl listener = null;
			// Only an activity of that type or an AidlServiceHost can supply the service. Any
			// other context skips the notification.
			if (mContext instanceof BaseMobileActivity) {
				listener = ((BaseMobileActivity) mContext).getAIDLService();
			} else if (mContext instanceof AidlServiceHost) {
				listener = ((AidlServiceHost) mContext).getService();
			}
			if (listener != null) {
				try {
					listener.notifyLocationUpdated();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				L.i("BDLocation", new StringBuffer(256).append("time : ").append(location.c()).append("; ").append(location.m()).append("; ")
						.append(location.d()).append("; ").append(location.e()).append("; ").append(location.h()).append("; ").append(location.t())
						.toString());
				// A reading whose e() equals Double.MIN_VALUE is neither stored nor broadcast, but
				// stop() still runs.
				if (location.e() != Double.MIN_VALUE) {
					bdLocation = location;
					appLocationPreference.saveLocation(StringDefaults.valueOrDefault(location.e(), 0d), StringDefaults.valueOrDefault(location.d(), 0d), location.y(), location.x(), location.u(),
							location.w(), location.v());
					broadcastLocation();
				}
				stop();
			}
		}
	}
}
