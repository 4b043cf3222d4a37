/*
 * Holds one process-wide list of IpcFormListData in a lazily created singleton. It tells a single
 * registered listener about additions (type 1) and removals (type 2). Callers read the live list
 * itself through getList, and clear empties it without notifying the listener.
 */
package app.callrecord;

import io.jalrovik.rtc.model.http.IpcFormListData;

import java.util.ArrayList;
import java.util.List;

public class IpcFormListManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes one fully
     * built instance to every thread.
     */
    private static volatile IpcFormListManager instance;
    
    private List<IpcFormListData> ipcFormList = new ArrayList<>();
    private IpcFormListListener listener;

    public static IpcFormListManager getInstance() {
        if (instance == null) {
            synchronized (IpcFormListManager.class) {
                if (instance == null) {
                    instance = new IpcFormListManager();
                }
            }
        }
        return instance;
    }

    public void add(IpcFormListData data) {
        if (ipcFormList == null) {
            ipcFormList = new ArrayList<>();
        }
        ipcFormList.add(data);
        if (listener != null) {
            // 1: added
            listener.onChanged(1, data);
        }
    }

    /**
     * Removes at most the first entry whose device ID equals that of data, then notifies with type
     * 2 even if no entry matched. An empty list or null data returns without notifying.
     */
    public void remove(IpcFormListData data) {
        if (ipcFormList == null || ipcFormList.size() <= 0) {
            return;
        }
        if (data == null) {
            return;
        }
        for (IpcFormListData formListData : ipcFormList) {
            if (formListData.getDeviceID().equals(data.getDeviceID())) {
                ipcFormList.remove(formListData);
                break;
            }
        }
        if (listener != null) {
            // 2: removed
            listener.onChanged(2, data);
        }
    }

    public void clear() {
        if (ipcFormList != null) {
            ipcFormList.clear();
        }
    }

    public List<IpcFormListData> getList() {
        return ipcFormList;
    }

    public void setListener(IpcFormListListener listener) {
        this.listener = listener;
    }

    public interface IpcFormListListener {
        void onChanged(int type, IpcFormListData data);
    }

}
