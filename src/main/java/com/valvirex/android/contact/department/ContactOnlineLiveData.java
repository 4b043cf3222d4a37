/*
 * Looks up presence for the hardware devices among a list of department members and publishes the
 * result as LiveData. ContactUtils joins the device ids into one string, which is sent in a single
 * request on the IO scheduler. The response is handled on the main thread, where it is filtered to
 * idle or in-call devices, sorted and set. A null value means there were no device ids or the
 * request failed.
 */
package com.valvirex.android.contact.department;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.HttpException;

public class ContactOnlineLiveData extends MutableLiveData<ContactOnlineResponse> {

    public ContactOnlineLiveData(List<DepartmentsMumber> values) {
        String deviceIds = ContactUtils.getHardDeviceIds(values);
        // The empty case sets null at once inside the constructor, so the object must be built on
        // the main thread, as LiveData.setValue requires.
        if (!TextUtils.isEmpty(deviceIds)) {
            Observable.just(deviceIds)
                    .flatMap((hardDeviceIds) -> RestManager.getInstance().fetchContactByName(hardDeviceIds))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseHttpObserver<Object>("queryContactOnline") {
                        @Override
                        public void onException(Throwable throwable) {
                            setValue(null);
                        }

                        @Override
                        public void onHttpError(HttpException error, String message, boolean isShow) {
                            setValue(null);
                        }

                        @Override
                        public void onNext(Object value, boolean isCacheData) {
                            // Only responses flagged as cache data are converted. Any other onNext
                            // leaves the current value as it is.
                            if (isCacheData) {
                                final ContactOnlineResponse response = JsonUtil.toObject(JsonUtil.toJson(value), ContactOnlineResponse.class);
                                List<ContactOnlineDevice> deviceInfoList = response.getPresenceInfoList();
                                List<ContactOnlineDevice> onlineDeviceInfoList = new ArrayList<>();
                                for (int i = 0; i < deviceInfoList.size(); i++) {
                                    ContactOnlineDevice contactOnlineDevice = deviceInfoList.get(i);
                                    // State matching ignores case, so "IDLE" and "Incall" pass,
                                    // while any other state is dropped.
                                    if ("idle".equalsIgnoreCase(contactOnlineDevice.getState())
                                            || "incall".equalsIgnoreCase(contactOnlineDevice.getState())) {
                                        onlineDeviceInfoList.add(contactOnlineDevice);
                                    }
                                }
                                // Sorting compares the raw state strings case-sensitively. The
                                // states "incall", "IDLE" and "idle" end up as "IDLE", "idle",
                                // "incall", because uppercase sorts before lowercase and 'd'
                                // before 'n'.
                                Collections.sort(onlineDeviceInfoList, (o1, o2) -> o1.getState().compareTo(o2.getState()));
                                response.setPresenceInfoList(onlineDeviceInfoList);
                                setValue(response);
                            }
                        }
                    });
        } else {
            setValue(null);
        }
    }
}
