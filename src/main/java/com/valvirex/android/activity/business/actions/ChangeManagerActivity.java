/*
 * Lets the user hand the manager role of a device's circle to another member.
 * onViewAndServiceReady fills the shared list from the circle found by the device id. A tap marks
 * one row and asks for confirmation, and a confirmed choice calls changeManager on the service.
 * Its 4125 reply either opens the main screen or shows a failure toast.
 */
package com.valvirex.android.activity.business.actions;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.ChangeManagerAdapter;
import com.valvirex.android.model.WrappedUserNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeManagerActivity extends BaseMobileActivity {
    private ListView listView;
    private ChangeManagerAdapter adapter;
    private long deviceId;
    /**
     * The adapter is built on this same list instance, so clearing and refilling it changes what
     * the view shows once the adapter is notified.
     */
    private List<WrappedUserNemoCircle> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_manager);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        deviceId = getIntent().getLongExtra("key_device_id", 0L);
        adapter = new ChangeManagerAdapter(this, list);
        listView = findViewById(R.id.members_list);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Exactly one row, the tapped one, ends up selected before the confirmation dialog
            // opens for that member.
            if (position >= 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setSelected(true);
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                confirmChangeManager(list.get(position).getUserNemoCircle());

            }
        });
        listView.setAdapter(adapter);

    }

    @Override
    public void onMessage(Message message) {
        if (message.what == 4125) {
            // Any status other than 200 is reported as a failure, and the screen stays open for
            // another choice.
            if (message.arg1 == 200) {
                goMainActivity();
            } else {
                ToastHelper.showShortToast(this, R.string.change_manager_result_fail);
            }

        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        NemoCircle nemoCircle = null;
        try {
            nemoCircle = service.getNemoCircleByDeviceId(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A missing circle or a RemoteException closes the screen without filling the list.
        if (nemoCircle == null) {
            finish();
            return;
        }
        list.clear();
        for (UserNemoCircle nemoCircleUser : nemoCircle.getUsers()) {
            // Null entries are skipped, so list positions line up only with the non-null members.
            if (nemoCircleUser != null) {
                list.add(new WrappedUserNemoCircle(nemoCircleUser));
            }
        }

        adapter.setCircles(list);
    }

    private void confirmChangeManager(UserNemoCircle nemoCircleUser) {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {
            try {
                // The outcome is not returned here; it arrives as a 4125 message in onMessage.
                getAIDLService().changeManager(deviceId, nemoCircleUser.getUser().getId());
            } catch (RemoteException e) {
                e.printStackTrace();
                // Selection is cleared on failure just as on cancel, so no row stays marked.
                clearSelection();
                ToastHelper.showShortToast(this, R.string.change_manager_result_fail);
            }

        }, this::clearSelection, getString(R.string.dialog_alert_title),
        getString(R.string.change_manager_prompt, nemoCircleUser.getUser().getDisplayName()), R.string.sure, R.string.action_cancel);
    }

    private void clearSelection() {
        for (WrappedUserNemoCircle item : list) {
            item.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

}
