/*
 * Forwards contact-refresh requests for the signed-in user to a remote service bound through
 * IServiceAidl. The caller must first pass in the service with setRemoteService. Until then each
 * private helper sees a null remoteService and does nothing. refreshAll calls the helpers in a
 * fixed sequence. Where a helper needs the enterprise id, it looks it up for UrlManager.getUid()
 * in EnterprisePreferences.
 */
package com.valvirex.android.contact.api;

import android.content.Context;
import android.os.RemoteException;

import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

public class ContactApiManager {

    private static final String TAG = "ContactApiManager";
    private Context context;

    private IServiceAidl remoteService;
    private DatabaseAccessor databaseAccessor;
    private int retryCount;
    /**
     * Each of the three fetchAccount helpers overwrites this with the current enterprise id before
     * making its remote call.
     */
    private String accountId;

    public ContactApiManager(Context context) {
        this.context = context;
        databaseAccessor = new DatabaseAccessor();
    }

    private void syncAllContacts() {
        if (remoteService != null) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            try {
                // A RemoteException is printed and swallowed here and in every other helper, so a
                // RemoteException in one call does not stop the later calls in refreshAll.
                remoteService.aggregationClienApi(UrlManager.getUid(), enterpriseId, "all");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 这个方法是用来更新accountContacts的
     */
    private void fetchAccountContacts() {
        accountId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (remoteService != null) {
            try {
                remoteService.fetchEnterpriseMembers(accountId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchAccountGroups() {
        accountId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (remoteService != null) {
            try {
                remoteService.fetchAccountGroups(accountId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchAccountDevices() {
        accountId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (remoteService != null) {
            try {
                remoteService.fetchAccountDevices(accountId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearAccountCache() {
        if (remoteService != null) {
            try {
                // Unlike the fetch helpers, this call passes the user id itself rather than the
                // enterprise id.
                remoteService.clearAccountCache(UrlManager.getUid());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void reloadContacts() {
        if (remoteService != null) {
            try {
                remoteService.reloadContacts();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void placeholder() {
    }

    public void setRemoteService(IServiceAidl service) {
        remoteService = service;
    }

    /**
     * Runs the helpers in this order. If no remote service has been set, each helper returns at
     * once and the method has no effect.
     */
    public void refreshAll() {
        fetchAccountGroups();
        fetchAccountDevices();
        syncAllContacts();
        reloadContacts();
        clearAccountCache();
        placeholder();
        fetchAccountContacts();
    }
}
