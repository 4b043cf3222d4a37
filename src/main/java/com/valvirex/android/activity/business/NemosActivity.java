/*
 * Shows the devices reported by the bound AIDL service in a list, dropping the first entry of each
 * fetched list before passing it to a NemoDeviceAdapter. The list is loaded on two paths.
 * onViewAndServiceReady starts a BuildDataTask, and each onResume with a service already present
 * fetches again on the AppExecutors async executor, then posts the result to the main thread. Both
 * paths replace the wrappedDevices field and then call adapter.setDevices, so whichever finishes
 * last decides what is shown. A RemoteException in onResume keeps the current list, while in
 * BuildDataTask it produces an empty list that clears the adapter.
 */
package com.valvirex.android.activity.business;

import android.log.L;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.NemoDeviceAdapter;
import com.valvirex.android.rest.model.WrappedDevice;
import com.jalrovik.base.xyapp.extension.AppExecutors;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class NemosActivity extends BaseMobileActivity {
    private static final String TAG = BaseMobileActivity.class.getSimpleName();
    private ListView nemos;
    private NemoDeviceAdapter adapter;
    /**
     * Starts empty so the adapter built in onCreate has a non-null list; each fetch later replaces
     * this reference rather than filling it.
     */
    private List<WrappedDevice> wrappedDevices = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.layout_nemos_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nemos = findViewById(R.id.nemo_list);
        adapter = new NemoDeviceAdapter(this, wrappedDevices);
        nemos.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no service yet, onResume skips loading, and only the BuildDataTask started from
        // onViewAndServiceReady fills the list.
        if (getAIDLService() != null) {
            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                List<WrappedDevice> devices;
                try {
                    // The binder call runs on the async executor so a slow service does not block
                    // the UI thread.
                    devices = getAIDLService().getWrappedDevices();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    L.i(TAG, "get device failed");
                    return;
                }
                // The field and the adapter are only changed on the main thread, which is why the
                // result is posted back before being applied.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    wrappedDevices = devices;
                    if (wrappedDevices.size() > 0) {
                        // This mutates the list returned by the service, so an unmodifiable list
                        // would make remove throw; for example three returned devices show two,
                        // and one returned device shows none.
                        wrappedDevices.remove(0);//删除列表中的第一个设备
                    }
                    adapter.setDevices(wrappedDevices);
                });
            });
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        new BuildDataTask().execute();
    }

    private class BuildDataTask extends AsyncTask<Long, Integer, List<WrappedDevice>> {

        @Override
        protected List<WrappedDevice> doInBackground(Long... longs) {
            List<WrappedDevice> devices = new ArrayList<>();
            if (getAIDLService() == null) {
                return devices;
            }
            try {
                devices = getAIDLService().getWrappedDevices();
            } catch (RemoteException e) {
                e.printStackTrace();
                L.i(TAG, "get device failed");
            }
            return devices;
        }

        @Override
        protected void onPostExecute(List<WrappedDevice> devices) {
            // AsyncTask runs onPostExecute on the main thread, so the field and the adapter are
            // updated there like the onResume path.
            wrappedDevices = devices;
            if (devices.size() > 0) {
                devices.remove(0);//删除列表中的第一个设备
            }
            L.i(TAG, "list size is " + devices.size() + "list:" + devices.toString());
            adapter.setDevices(wrappedDevices);
        }
    }
}
