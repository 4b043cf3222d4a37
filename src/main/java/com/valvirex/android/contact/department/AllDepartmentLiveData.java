/*
 * Publishes the enterprise's department tree, groups and meeting rooms as one
 * Resource2<AllDepartments>, starting in the loading state. The constructor first observes an
 * EnterpriseTypeLiveData, and once it reports success or error, loadDepartmentsByType chooses one
 * of two NetworkBoundResource sources and republishes that source's first success or error. Type 0
 * uses createLocalFetch, which downloads a contact file and reads departments from the database.
 * Any other type uses createRemoteFetch, which requests the department structure, writes it and
 * the enterprise settings to the database and preferences, then reads the departments back from
 * the database.
 */
package com.valvirex.android.contact.department;

import android.log.L;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.NetDepartmentStruct;
import com.valvirex.android.db.contact.SaveContactFunction;
import com.valvirex.android.file.FileManager2;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AsyncLiveData;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.jalrovik.net.http.NetworkBoundResource;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AllDepartmentLiveData extends MediatorLiveData<Resource2<AllDepartments>> {

    private static final String TAG = "AllDepartmentLiveData";

    /**
     * Set once by the constructor and read by loadDepartmentsByType, which hands it to both fetch
     * builders; the builders use their parameter, not this field.
     */
    private DatabaseAccessor databaseAccessor;

    public AllDepartmentLiveData(DatabaseAccessor databaseAccessor) {
        this.databaseAccessor = databaseAccessor;
        // Observers keep seeing loading until a fetch source reaches SUCCESS or ERROR, because
        // other statuses from the sources are never forwarded.
        setValue(Resource2.loading(null));
        EnterpriseTypeLiveData typeLiveData = new EnterpriseTypeLiveData("getEnterpriseType");
        // Both terminal statuses go on to load departments, so a failed type lookup still yields a
        // department result. The source is removed first so that a later emission from
        // typeLiveData cannot start a second load.
        addSource(typeLiveData, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                removeSource(typeLiveData);
                loadDepartmentsByType(resource.data);
            }
            if (resource.status == ApiStatus.SUCCESS) {
                removeSource(typeLiveData);
                loadDepartmentsByType(resource.data);
            }
        });
    }

    private void loadDepartmentsByType(Integer enterpriseType) {
        // A null type counts as 1 and takes the remote path; only exactly 0 selects the local
        // path. For example, null data logs "enterpriseType: 1" and calls createRemoteFetch.
        int _enterpriseType = enterpriseType == null ? 1 :enterpriseType;
        L.i(TAG,"enterpriseType: "+ _enterpriseType);
        if (_enterpriseType == 0) {
            NetworkBoundResource<Integer, AllDepartments> resource = createLocalFetch(databaseAccessor);
            // Each source is removed on its first SUCCESS or ERROR, so it sets a terminal value at
            // most once. An error keeps whatever data the source carried.
            addSource(resource, observeResource -> {
                if (observeResource.status == ApiStatus.ERROR) {
                    removeSource(resource);
                    setValue(Resource2.error(observeResource.data, observeResource.message));
                }
                if (observeResource.status == ApiStatus.SUCCESS) {
                    removeSource(resource);
                    setValue(Resource2.success(observeResource.data));
                }
            });
        } else {
            NetworkBoundResource<NetDepartmentStruct, AllDepartments> resource = createRemoteFetch(databaseAccessor);
            addSource(resource, observeResource -> {
                if (observeResource.status == ApiStatus.ERROR) {
                    removeSource(resource);
                    setValue(Resource2.error(observeResource.data, observeResource.message));
                }
                if (observeResource.status == ApiStatus.SUCCESS) {
                    removeSource(resource);
                    setValue(Resource2.success(observeResource.data));
                }
            });
        }
    }

    /**
     * Builds the type-0 source. createCall downloads the contact file and runs SaveContactFunction
     * on it, parseApiResponse expects that function to have produced an Integer, and loadFromDb
     * reads departments from the database.
     */
    public NetworkBoundResource<Integer, AllDepartments> createLocalFetch(DatabaseAccessor databaseAccessor) {
        return new NetworkBoundResource<Integer, AllDepartments>("getDepartmentStructByDb") {

            // Left empty; on this path the only database writing is done by
            // SaveContactFunction.apply inside createCall.
            @Override
            protected void saveCallResult(Integer result) {

            }

            // Fetching depends only on network availability; the cached AllDepartments argument is
            // not examined.
            @Override
            protected boolean shouldFetch(AllDepartments allDepartments) {
                return NetworkUtil.isNetworkAvailable(MobileApplication.getContext());
            }

            @Override
            protected Observable<Object> createCall() {
                // The stored sync version and the enterprise name, both keyed by the current uid,
                // become the download's version and file name. The file goes into the contact
                // directory.
                int version = ContactSyncPreferences.getInstance().getVersion(UrlManager.getUid());
                String fileName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
                // SaveContactFunction is an RxJava 2 function; its apply runs in this RxJava 3 map.
                SaveContactFunction saveContacts = new SaveContactFunction(null, databaseAccessor, UrlManager.getUid());
                // The download is subscribed on the io scheduler, so the map that saves contacts
                // also runs off the main thread.
                return RestManager.getInstance()
                        .downloadContacts(version, fileName, FileManager2.getInstance().getContactDir())
                        .subscribeOn(Schedulers.io())
                        .map(response -> (Object) saveContacts.apply(response));
            }

            @Override
            protected Integer parseApiResponse(Object data) {
                // The cast works only if saveContacts.apply produced an Integer or null; any other
                // type throws ClassCastException here.
                return (Integer) data;
            }

            @Override
            protected LiveData<AllDepartments> loadFromDb() {
                // The value comes from AsyncLiveData's get, and the query uses the same arguments,
                // 0, 0 and false, as the remote path's loadFromDb.
                return new AsyncLiveData<AllDepartments>() {
                    @Override
                    public AllDepartments get() {
                        AllDepartments departmentsBeans = databaseAccessor.queryDepartmentData(0, 0, false);
                        return departmentsBeans;
                    }
                };
            }

        };
    }

    /**
     * Builds the source for every non-zero type. The API returns a department structure,
     * saveCallResult stores it, and loadFromDb reads the stored departments back.
     */
    public NetworkBoundResource<NetDepartmentStruct, AllDepartments> createRemoteFetch(DatabaseAccessor databaseAccessor) {
        return new NetworkBoundResource<NetDepartmentStruct, AllDepartments>("getDepartmentStructByApi") {
            @Override
            protected void saveCallResult(NetDepartmentStruct netData) {
                // The contact table is cleared before the response is checked, so a response whose
                // data is null still leaves the table empty on return.
                databaseAccessor.cleanContactTable();
                long uid = UrlManager.getUid();
                String status = netData.getStatus();
                L.i(TAG, "getDepartmentStructByApi status: " + status);
                // Only a non-empty status equal to "1001" takes this branch. It marks the login
                // user as not in an enterprise and resets the user's sync and enterprise
                // preferences.
                if (!TextUtils.isEmpty(status) && status.equals("1001")) {
                    databaseAccessor.updateLoginResponseUserinEnterpriseById(false);
                    ContactSyncPreferences.getInstance().resetUser(uid);
                    EnterprisePreferences.getInstance().resetEnterprise(uid);
                }
                NetDepartmentStruct.DataEntity dataEntity = netData.getData();
                // With no data entity nothing more is saved, and the preference updates below are
                // skipped.
                if (dataEntity == null) {
                    return;
                }
                List<AllDepartments.DepartmentsBean> departmentsBeans = dataEntity.buildDepartments();

                // The groups, meeting rooms and built departments are gathered into one
                // AllDepartments with version 0, and its three lists are then saved separately.
                AllDepartments allDepartments = new AllDepartments();
                allDepartments.setGroups(dataEntity.getGroups());
                allDepartments.setMeetingRooms(dataEntity.getMeetingRooms());
                allDepartments.setDepartments(departmentsBeans);
                allDepartments.setVersion(0);

                // Enterprise settings from the response are stored per uid, and the enterprise id
                // goes into both preference stores before the user is recorded as in an
                // enterprise.
                EnterprisePreferences.getInstance().setContactSortRule(uid, dataEntity.getDisplayOrder());
                EnterprisePreferences.getInstance().setHidePhone(uid, dataEntity.getIsHidePhone());
                EnterprisePreferences.getInstance().setFilterRule(uid, dataEntity.getIsFilterRule());
                EnterprisePreferences.getInstance().setEnterpriseId(uid, dataEntity.getEnterpriseId());
                ContactSyncPreferences.getInstance().setEnterpriseId(uid, dataEntity.getEnterpriseId());
                EnterprisePreferences.getInstance().setUserInEnterprise(uid, true);

                // Each of the three saves gets -1 as its second argument, the same value
                // ApiMembersFetch passes when saving members.
                databaseAccessor.saveOrUpdateDepartmentData(allDepartments.getDepartments(),-1);
                databaseAccessor.saveOrUpdateGroupDepartData(allDepartments.getGroups(), -1);
                databaseAccessor.saveOrUpdateCloudMeetingRoomData(allDepartments.getMeetingRooms(), -1);

            }

            @Override
            protected boolean shouldFetch(AllDepartments allDepartments) {
                return NetworkUtil.isNetworkAvailable(MobileApplication.getContext());
            }

            @Override
            protected Observable<Object> createCall() {
                // Requests the department structure with the arguments 0 and true; the untyped
                // result is converted in parseApiResponse.
                return RestManager.getInstance().getDepartmentStruct(0, true);
            }

            @Override
            protected NetDepartmentStruct parseApiResponse(Object result) {
                // Round-trips the untyped response through JSON to build a NetDepartmentStruct,
                // using the Type held in TypeDefine.
                return JsonUtil.toObject(JsonUtil.toJson(result),TypeDefine.TYPE_NET_DEPARTMENT_STRUCT_TYPE.getType());
            }

            @Override
            protected LiveData<AllDepartments> loadFromDb() {
                return new AsyncLiveData<AllDepartments>() {
                    @Override
                    public AllDepartments get() {
                        return databaseAccessor.queryDepartmentData(0, 0, false);
                    }
                };
            }

        };
    }

}
