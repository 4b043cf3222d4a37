/*
 * Loads the enterprise directory from a RemoteService, holds it as presenter state and feeds it to
 * a ContactInterface view, then requests presence for the listed devices. queryContactData resets
 * paging, takes the first department as the company, and loads its sub-departments and first
 * member page. It then hands off to queryContactOnline, which appends that page to
 * departmentsMumberList, updates the view and sends a presence query. Replies come back through
 * MyselfHandler to updateDevicesState. That method sets states on the newest page, or, once that
 * page is consumed, on the visible window recorded by the two-argument queryContactOnline.
 */
package com.valvirex.android.business.contact;

import service.RemoteService;

import android.log.L;
import android.os.Message;
import android.os.RemoteException;
import android.utils.SafeHandler;

import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.preferences.EnterpriseUserPreferences;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.jalrovik.net.util.NetUtils;
import com.jalrovik.net.manager.ConferenceUrlManager;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter {

    private static String TAG = ContactPresenter.class.getSimpleName();

    private RemoteService service;
    /**
     * page is a zero-based page index and count the page size; member queries pass count as the
     * limit and page * count as the offset, so page 2 with count 50 starts at offset 100.
     */
    private int page = 0;
    private int count = 50;
    private AllDepartments allDepartments;
    /**
     * Holds the most recently fetched member page until a presence reply has been applied to it;
     * while it is non-empty, updateDevicesState updates this page instead of the visible window.
     */
    private List<DepartmentsMumber> scrollsMumberList;
    private boolean hasEnterprise;
    private boolean hasGroup;
    private boolean hasAvailableCMR;
    private AllDepartments.DepartmentsBean companyBean;
    private boolean onAttached;

    /**
     * volatile only makes reassignment of these references visible across threads; the lists are
     * still mutated in place without locking. contacts holds the company's sub-departments, and
     * departmentsMumberList accumulates every loaded member page in order.
     */
    private volatile List<AllDepartments.DepartmentsBean> contacts = new ArrayList<>();
    private volatile List<DepartmentsMumber> departmentsMumberList = new ArrayList<>();
    private ContactInterface contactInterface;

    public ContactPresenter(ContactInterface contactInterface) {
        this.contactInterface = contactInterface;
    }

    /**
     * The query methods that check getAIDLService return early while this field is unset, so it
     * must be set before they do any work.
     */
    public void setService(RemoteService service) {
        this.service = service;
    }

    /**
     * Rebuilds directory state from the service by reading the company, its sub-departments, the
     * first member page and the group and meeting-room flags, in that order. A RemoteException
     * stops the remaining remote reads, but hasEnterprise, the presence query and the view refresh
     * below still run with whatever state was reached.
     */
    public void queryContactData() {
        page = 0;
        try {
            L.i(TAG, "queryContactData");
            // Returning before the clears means that, with no service, the old lists, flags and
            // view are left as they were.
            if (getAIDLService() == null) return;
            if (contacts != null) {
                contacts.clear();
            }
            if (departmentsMumberList != null) {
                departmentsMumberList.clear();
            }
            if (scrollsMumberList != null) {
                scrollsMumberList.clear();
            }
            allDepartments = getAIDLService().queryAllDepartments(0, 0, false);
            // Only the first returned department is used, as companyBean; a null or empty list
            // leaves it null, so no name, sub-departments or members are loaded.
            companyBean = allDepartments.getDepartments() == null || allDepartments.getDepartments().isEmpty() ? null : allDepartments.getDepartments().get(0);
            if (companyBean != null) {
                // When NetUtils.isEmpty reports the name empty, it is passed on unchanged;
                // otherwise it is shown wrapped in parentheses, so Sales becomes (Sales).
                if (NetUtils.isEmpty(companyBean.getName())) {
                    contactInterface.showEntName(companyBean.getName());
                } else {
                    contactInterface.showEntName("(" + companyBean.getName() + ")");
                }
                // The name is stored under the server URL currently held by ConferenceUrlManager.
                EnterpriseUserPreferences.getInstance().setEnterpriseName(ConferenceUrlManager.getServerUrl(), companyBean.getName());
                // This replaces the contacts reference with the service's list rather than filling
                // the cleared one.
                contacts = getAIDLService().queryAllDepartments(1, companyBean.getId(), false).getDepartments();
                // page was reset to 0 above, so with count 50 this requests 50 members from offset
                // 0.
                scrollsMumberList = getAIDLService().queryDepartmentsMembers(String.valueOf(companyBean.getId()), count, page * count);
            }
            /*group*/
            AllDepartments currentAllDepartments = getAIDLService().queryAllDepartments(0, 0, true);
            // Groups come from a separate query whose last argument is true, while meeting rooms
            // are read from the first allDepartments result.
            hasGroup = currentAllDepartments != null && currentAllDepartments.getGroups() != null && currentAllDepartments.getGroups().size() > 0;
            hasAvailableCMR = allDepartments != null && allDepartments.getMeetingRooms() != null && allDepartments.getMeetingRooms().size() > 0;
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Computed outside the try, so it is updated even after a RemoteException; it is true when
        // either the sub-departments or the first member page is non-empty.
        hasEnterprise = (contacts != null && contacts.size() > 0) || (scrollsMumberList != null && scrollsMumberList.size() > 0);
        queryContactOnline();
        contactInterface.refreshListView();
    }

    /**
     * call sync the data at the moment
     */
    public void reloadData() {
        L.i(TAG, "reload contact data");
        try {
            if (getAIDLService() == null) return;
            // A RemoteException from refreshContacts skips the requery as well.
            getAIDLService().refreshContacts();
            queryContactData();
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the service's device list, or null when the remote call throws a RemoteException.
     */
    public List<WrappedDevice> getWrappedDevices() {
        List<WrappedDevice> devices = null;
        try {
            devices = service.getDevices();
            L.i(TAG, "queryContactOnline:devices:" + devices);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return devices;
    }

    /*query all contacts's status*/
    public void queryContactOnline() {
        // Appends the newest page to departmentsMumberList and shows the grown list before any
        // presence is known, then requests presence for that page only. addAll copies element
        // references, so states later set on scrollsMumberList entries also show in
        // departmentsMumberList.
        try {
            if (scrollsMumberList != null && scrollsMumberList.size() > 0) {
                departmentsMumberList.addAll(scrollsMumberList);
                if (contactInterface != null) {
                    contactInterface.updateListData(departmentsMumberList);
                }
                // The view has already been updated, so a missing service only skips the presence
                // query.
                if (getAIDLService() == null) return;
                String uri = ContactUtils.getHardDeviceIds(scrollsMumberList);
                L.i(TAG, "queryContactOnline:uri:" + uri);
                if (!NetUtils.isEmpty(uri)) {
                    getAIDLService().queryPresence(uri);
                } else {
                    // With no ids to query, no reply will consume this page, so it is cleared;
                    // otherwise a later reply would be applied to it instead of the visible
                    // window.
                    if (scrollsMumberList != null && scrollsMumberList.size() > 0) {
                        scrollsMumberList.clear();
                    }
                }
            } else {
                // With no new page, the accumulated list is simply sent to the view again.
                if (contactInterface != null) {
                    contactInterface.updateListData(departmentsMumberList);
                }
            }
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The visible window last reported by the list, kept so that refreshListData can apply
     * presence replies that arrive later.
     */
    private int firstVisibleItem, visibleItemCount;
    /*query all contacts's status*/
    public void queryContactOnline(int firstVisibleItem, int visibleItemCount) {
        try {
            // Stored before the service check, so the window is remembered even when no query is
            // sent.
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
            if (getAIDLService() == null) return;
            L.i(TAG, "queryContactOnline:firstVisibleItem=" + firstVisibleItem + "   visibleItemCount=" + visibleItemCount);
            // The guard keeps the subList bounds valid. For example, first=0, visible=5 and a size
            // of at least 5 gives indices 0 to 4.
            if (firstVisibleItem >= 0 && visibleItemCount > 0 && firstVisibleItem < departmentsMumberList.size()) {
                // The end index is clipped to the list size: first=48, visible=5 and size 50 give
                // subList(48, 50).
                List<DepartmentsMumber> visibleList = departmentsMumberList.subList(firstVisibleItem, Math.min(firstVisibleItem + visibleItemCount, departmentsMumberList.size()));
                String uri = ContactUtils.getHardDeviceIds(visibleList);
                if (!NetUtils.isEmpty(uri)) {
                    getAIDLService().queryPresence(uri);
                }
            }
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public RemoteService getAIDLService() {
        return service;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public boolean isHasEnterprise() {
        return hasEnterprise;
    }

    public void setHasEnterprise(boolean hasEnterprise) {
        this.hasEnterprise = hasEnterprise;
    }

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public void setHasAvailableCMR(boolean hasAvailableCMR) {
        this.hasAvailableCMR = hasAvailableCMR;
    }

    public boolean isHasAvailableCMR() {
        return hasAvailableCMR;
    }

    /**
     * While false, MyselfHandler drops every message.
     */
    public boolean isOnAttached() {
        return onAttached;
    }

    public void setOnAttached(boolean onAttached) {
        this.onAttached = onAttached;
    }

    public List<AllDepartments.DepartmentsBean> getContacts() {
        return contacts;
    }

    public void clearDepartmentsMumberList() {
        if (departmentsMumberList != null) {
            departmentsMumberList.clear();
        }
    }

    /**
     * Empties and then drops the list, so getContacts returns null until queryContactData assigns
     * a new one; the null checks in queryContactData tolerate this.
     */
    public void clearContacts() {
        if (contacts != null) {
            contacts.clear();
            contacts = null;
        }
    }

    /**
     * Loads the next member page. page is pre-incremented before the offset is computed, so
     * starting from page 0 with count 50 the request uses offset 50 and page becomes 1. It relies
     * on companyBean having been set by an earlier queryContactData.
     */
    public void AddDepartmentsMumberList() {
        if (getAIDLService() == null) return;
        try {
            L.i("AddDepartmentsMumberList：count：" + count + "    page：" + page);
            scrollsMumberList = getAIDLService().queryDepartmentsMembers(String.valueOf(companyBean.getId()), count, ++page * count);
            queryContactOnline();
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public List<DepartmentsMumber> getDepartmentsMumberList() {
        return departmentsMumberList;
    }

    public AllDepartments.DepartmentsBean getCompanyBean() {
        return companyBean;
    }

    /**
     * Applies a presence reply: each device updates members whose number equals its id, in the
     * pending page while one exists, otherwise in the visible window. The page is then cleared so
     * later replies go to the window. Objects of other types still refresh the view, while a reply
     * with a missing or empty device list returns without refreshing it.
     */
    public void updateDevicesState(Object msgObj) {
        L.i(TAG, "updateDevicesState:obj=" + msgObj);
        if (msgObj instanceof ContactOnlineResponse) {
            ContactOnlineResponse contactOnlineResponse = (ContactOnlineResponse) msgObj;
            L.i(TAG, "updateDevicesState:contactOnlineResponse=" + contactOnlineResponse);
            if (contactOnlineResponse == null) return;
            List<ContactOnlineDevice> list = contactOnlineResponse.getPresenceInfoList();
            if (list == null || list.size() == 0) return;
            for (ContactOnlineDevice device : list) {
                if (scrollsMumberList != null && scrollsMumberList.size() > 0) {
                    addMoreListData(device);
                } else {
                    refreshListData(device);
                }
            }
            if (scrollsMumberList != null && scrollsMumberList.size() > 0) {
                scrollsMumberList.clear();
            }
        }
        if (contactInterface != null) {
            contactInterface.updateListData(departmentsMumberList);
        }
    }

    /**
     * Only members inside the stored window are matched, using the same bounds guard as the
     * windowed query; devices with a null id match nothing.
     */
    private void refreshListData(ContactOnlineDevice device) {
        if (firstVisibleItem >= 0 && visibleItemCount > 0 && firstVisibleItem < departmentsMumberList.size()) {
            List<DepartmentsMumber> visibleList = departmentsMumberList.subList(firstVisibleItem, Math.min(firstVisibleItem + visibleItemCount, departmentsMumberList.size()));
            for (DepartmentsMumber mumber : visibleList) {
                if (device.getId() != null && device.getId().equals(mumber.getNumber())) {
                    mumber.setState(device.getState());
                }
            }
        }
    }

    /**
     * Scans the whole pending page, so every member whose number matches the id gets the state.
     */
    private void addMoreListData(ContactOnlineDevice device) {
        for (DepartmentsMumber mumber : scrollsMumberList) {
            if (device.getId() != null && device.getId().equals(mumber.getNumber())) {
                mumber.setState(device.getState());
            }
        }
    }

    /**
     * Routes service messages to the presenter it was built with, but only while that presenter
     * reports itself attached.
     */
    public static final class MyselfHandler extends SafeHandler<ContactPresenter> {

        public MyselfHandler(ContactPresenter presenter) {
            super(presenter);
        }

        @Override
        public void handleMessage(ContactPresenter presenter, Message msg) {
            if (!presenter.isOnAttached()) {
                return;
            }
            switch (msg.what) {
                // Both codes share one path that reloads everything from the service.
                case 4700:  //同步企业通讯录响应
                case 4701:
                    presenter.queryContactData();
                    L.i(TAG, "on sync enterprise contact response, update data");
                    break;
                // The view is notified first, then the directory is queried again.
                case 5013:  //插入通讯录数据到db中成功
                    if (presenter.contactInterface != null) {
                        presenter.contactInterface.instertcontactDataToDb();
                    }
                    presenter.queryContactData();
                    break;
                case 5014:  //插入通讯录数据到db中失败
                    if (presenter.contactInterface != null) {
                        presenter.contactInterface.instertContactDataTodbFailed();
                    }
                    break;
                case 5020: //添加企业通讯录成功
                    if (presenter.contactInterface != null) {
                        presenter.contactInterface.addEnterprise();
                    }
                    presenter.queryContactData();
                    break;
                // Resets state without a requery: the group flag is cleared, contacts are dropped
                // to null and the member list is emptied before the view is told.
                case 5019: //移除了已加过的企业通讯录
                    presenter.setHasGroup(false);
                    presenter.clearContacts();
                    presenter.clearDepartmentsMumberList();
                    if (presenter.contactInterface != null) {
                        presenter.contactInterface.deleteEnterpris();
                    }
                    break;
                case 4079:  //联系人在线状态更新
                    // msg.obj is passed as is; updateDevicesState checks its type itself.
                    presenter.updateDevicesState(msg.obj);
                    break;
            }
        }
    }
}
