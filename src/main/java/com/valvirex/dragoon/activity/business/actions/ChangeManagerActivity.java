/*
 * Lets the user pick one member of the circle linked to a device and, after a confirmation dialog,
 * asks the bound service to make that member the device's manager. onCreate reads the device id
 * and binds the adapter to the shared `list`. onViewAndServiceReady later fills that same list
 * from the service, so onCreate must run first. A tap marks one row selected and opens the prompt.
 * Cancelling or a remote failure clears the selection. onMessage handles what 4125, going to the
 * main screen or showing a failure toast.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.model.WrappedUserNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.CircleMemberAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class ChangeManagerActivity extends BaseMobileActivity {

    /**
     * Shares the `list` instance with this activity, so changes to `list` followed by
     * notifyDataSetChanged redraw the rows.
     */
    CircleMemberAdapter adapter;

    /**
     * Stays 0 when the intent lacks "key_device_id"; it feeds both the circle lookup and the
     * setManager call.
     */
    long deviceId;
    /**
     * Single backing list of wrappers whose selected flag drives the row highlight.
     */
    List<WrappedUserNemoCircle> list = new ArrayList<WrappedUserNemoCircle>();

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_manager);

        deviceId = getIntent().getLongExtra("key_device_id", 0);
        adapter = new CircleMemberAdapter(this, list);
        listView = (ListView) findViewById(R.id.members_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position >= 0) {
                    // Leaves exactly one row selected: tapping position 2 in a four-item list sets
                    // index 2 true and indexes 0, 1 and 3 false.
                    for (int i = 0; i < list.size(); i++) {
                        if (position == i) {
                            list.get(i).setSelected(true);
                        } else {
                            list.get(i).setSelected(false);
                        }

                    }
                    adapter.notifyDataSetChanged();
                    // The tapped member stays highlighted while the dialog is open, until cancel
                    // or failure clears it.
                    confirmChangeManager(list.get(position).getUserNemoCircle());
                }
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * The confirm listener calls setManager with the device id and the member's user id; on
     * RemoteException it clears the selection and toasts. The cancel listener only clears the
     * selection. On a successful call the selection is left as is.
     */
    final void confirmChangeManager(final UserNemoCircle circle) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new NemoPromptDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClicked() {
                        try {
                            getAIDLService().setManager(deviceId, circle.getUser().getId());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            clearSelection();
                            ToastUtils.show(R.string.change_manager_result_fail);
                        }
                    }
                },
                new NemoPromptDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClicked() {
                        clearSelection();
                    }
                }, getString(R.string.dialog_alert_title),
                getString(R.string.change_manager_prompt, circle.getUser().getDisplayName()),
                R.string.sure, R.string.action_cancel);
    }

    private void clearSelection() {
        for (WrappedUserNemoCircle item : list) {
            item.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        NemoCircle circle = null;
        try {
            // finish() does not leave this method, so the null check below is still needed to stop
            // before the list is touched.
            circle = service.getNemoCircleByDeviceId(deviceId);
            if (circle == null) {
                this.finish();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            this.finish();
        }
        if (circle == null) {
            return;
        }
        // Clearing before refilling keeps repeated calls from duplicating rows; null entries from
        // the service are skipped.
        list.clear();
        for (UserNemoCircle item : circle.getUsers()) {
            if (item != null) {
                list.add(new WrappedUserNemoCircle(item));
            }
        }
        adapter.updateData(list);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 4125:
                // Only arg1 equal to 200 leads to the main activity; any other value shows the
                // failure toast.
                if (msg.arg1 == 200) {
                    goMainActivity();
                } else {
                    ToastUtils.showToast(R.string.change_manager_result_fail);
                }
            default:
                break;
        }
    }
}
