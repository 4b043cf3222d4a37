package com.valvirex.android.enterprise2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.valvirex.android.net.bean.EntrancesBean;
import com.valvirex.android.net.bean.FolderCount;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.FolderPreferences;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.manager.RestManager;

import java.util.List;

/**
 * Singleton that refreshes the folder counts of the user's devices (nemos): it asks for the
 * entrances to learn the nemo ids, then for the folder counts of those nemos, and stores the
 * per-nemo counts with FolderPreferences.setNemoFolders. Results are handled on the thread of the
 * handler passed in.
 */
public class DeviceFolderManager {

    private DeviceFolderManager() {
    }

    private static class DeviceFolderManagerHolder {
        private final static DeviceFolderManager instance = new DeviceFolderManager();
    }

    public static DeviceFolderManager getInstance() {
        return DeviceFolderManagerHolder.instance;
    }

    public void loadNemoDeviceFolderData(final ThreadedHandler handler) {
        RestManager.getInstance().fetchContactRemark(String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(handler.getLooper()))
                .subscribe(new BusinessHttpObserver<Object>("nemoDeviceEntrance") {
                    @Override
                    public void onNext(Object response, boolean success) {
                        super.onNext(response, success);
                        if (success) {
                            EntrancesBean info = JsonUtil.toObject(JsonUtil.toJson(response), EntrancesBean.class);
                            if (info != null && info.getData() != null) {
                                loadNemoFolderCount(handler, buildNemoIds(info.getData().getNemos()));
                            }
                        }
                    }
                });
    }

    private void loadNemoFolderCount(ThreadedHandler handler, String nemoIds) {
        RestManager.getInstance().unblockContact(nemoIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(handler.getLooper()))
                .subscribe(new BusinessHttpObserver<Object>("nemoDeviceFolderCount") {
                    @Override
                    public void onNext(Object response, boolean success) {
                        super.onNext(response, success);
                        if (success) {
                            FolderCount info = JsonUtil.toObject(JsonUtil.toJson(response), FolderCount.class);
                            if (info != null && info.getData() != null) {
                                FolderPreferences.getInstance().setNemoFolders(info.getData().getNemosFolder());
                            }
                        }
                    }
                });
    }

    /**
     * The nemo ids joined with commas, as FolderRepository sends them; no nemos give "".
     */
    private String buildNemoIds(List<EntrancesBean.DataBean.NemosBean> nemos) {
        StringBuilder ids = new StringBuilder();
        if (nemos != null) {
            for (EntrancesBean.DataBean.NemosBean nemo : nemos) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(nemo.getId());
            }
        }
        return ids.toString();
    }
}
