/*
 * Shows the signed-in user's device list in a ListView and routes the list's actions to calls, web
 * pages and other screens. The device list is fetched from the remote AIDL service on a background
 * DeviceLoadTask and handed to the shared DeviceAdapter on the main thread. onServiceReady starts
 * the first loads, and onResume and many service messages start a fresh load through
 * unbindNemoService. Service messages arrive through a Messenger whose FragmentHandler acts on
 * them only while the attached flag is set. The devices list and userProfile are shared between
 * the load tasks, the adapter callbacks and the handler, and bindNemoService fills userProfile.
 */
package com.valvirex.dragoon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvirex.android.redtip.RedTipManager;
import com.valvirex.android.dialog.DialogCallback;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.DeviceAdapter;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.activity.business.NemoCircleSettingActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.activity.business.actions.InvitationActivity;
import com.valvirex.dragoon.activity.business.actions.JoinMeetingActivity;
import com.valvirex.dragoon.guide.UserGuideDialog;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.dragoon.api.ApiUris;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.NetworkState;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class NemoFragment extends BaseFragment implements DialogCallback,
        DeviceAdapter.DeviceActionListener, FragmentCallback {

    private RelativeLayout noNetworkTip;

    private DeviceAdapter adapter;

    /**
     * Each finished load replaces this reference rather than changing the list in place, and it
     * becomes null if the service returns null, which is why the action handlers check it before
     * use.
     */
    private List<WrappedDevice> devices = new ArrayList<WrappedDevice>();

    private ListView listView;

    private View rootView;

    public ImageLoader dataManager;

    private UserProfile userProfile;

    private RedTipManager redTipManager;

    /**
     * Set in onAttach and cleared in onDetach; FragmentHandler drops every message while it is
     * false, so no message reaches a detached fragment.
     */
    private boolean attached = false;

    /**
     * Started once per onServiceReady and never cancelled, unlike refreshTask, which is cancelled
     * before each new refresh.
     */
    private DeviceLoadTask loadTask;

    private DeviceLoadTask refreshTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = ImageLoader.getInstance();

        // The adapter starts with the same list instance as the devices field, but later loads
        // pass it new lists through updateDevices.
        adapter = new DeviceAdapter(getActivity(), devices, null);
        adapter.setDeviceActionListener(this);
        redTipManager = new RedTipManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nemo_fragment, null);
        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews() {

        listView = ((ListView) rootView
                .findViewById(R.id.contact_list_fragment_contacts));
        listView.setAdapter(adapter);

        noNetworkTip = (RelativeLayout) rootView.findViewById(R.id.tip_no_network);

    }

    /**
     * Only caches the logged-in user's profile from the service. A RemoteException keeps the
     * previous userProfile, which may still be null, so later readers must cope with a missing
     * profile.
     */
    public void bindNemoService() {
        try {
            userProfile = getAidlService().getLoginUser();
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceReady(IServiceAidl lStatsService) {
        super.onServiceReady(lStatsService);
        bindNemoService();
        // Two loads start here: loadTask, then a refresh task started by unbindNemoService. Each
        // one applies its result when it finishes, so whichever finishes last decides the shown
        // list.
        loadTask = new DeviceLoadTask();
        loadTask.execute();

        unbindNemoService();

        try {
            NetworkState state = lStatsService.getNetworkState();
            // show the no-network tip when the network state is unknown
            if (state == null || state.getType() == NetworkState.NetworkType.UN_KNOWN) {
                setNoNetworkTipVisible(false);
            }
        } catch (RemoteException e) {
        }
        // The loading view is hidden as soon as the loads are started, not when they finish, so
        // the list can be empty for a moment.
        rootView.findViewById(R.id.data_loading).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

    }

    /**
     * Starts a fresh device load, first cancelling a refresh that is still running. AsyncTask's
     * cancel(true) skips onPostExecute for that task, so its stale result is not applied. A task
     * that is still PENDING is not cancelled. Does nothing until the service is bound, and it
     * never touches loadTask.
     */
    protected void unbindNemoService() {
        if (getAidlService() != null) {
            if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
                refreshTask.cancel(true);
            }
            refreshTask = new DeviceLoadTask();
            refreshTask.execute();
        }
    }

    private String profilePictureUrl() {
        // Empty string when no profile has been loaded yet.
        return userProfile != null ? userProfile.getProfilePicture() : "";
    }

    /**
     * The flag works the other way round: true hides the tip (GONE) and false shows it, and the
     * callers here use it that way. The null check covers calls made before initViews runs.
     */
    private void setNoNetworkTipVisible(boolean visible) {
        if (noNetworkTip != null) {
            noNetworkTip.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh device load once the service is bound.
        unbindNemoService();
    }

    /**
     * doInBackground fetches the devices off the main thread, and onPostExecute applies them on
     * the main thread. The Long params are passed through, but loadDevices never reads them.
     */
    private class DeviceLoadTask extends AsyncTask<Long, Void, List<WrappedDevice>> {

        @Override
        protected List<WrappedDevice> doInBackground(Long... params) {
            List<WrappedDevice> result = loadDevices(params);
            return result;
        }

        @Override
        protected void onPostExecute(List<WrappedDevice> result) {
            applyDevices(result);
        }

        /**
         * Returns an empty list when the service is unbound or the remote call throws. A null
         * returned by the service is passed on unchanged.
         */
        protected List<WrappedDevice> loadDevices(Long... params) {
            List<WrappedDevice> tempDevices = new ArrayList<WrappedDevice>();

            if (getAidlService() != null) {
                try {
                    tempDevices = getAidlService().getWrappedDevices();

                } catch (RemoteException e) {
                }
            }

            return tempDevices;
        }

        protected void applyDevices(List<WrappedDevice> tempDevices) {

            // The field is replaced even by null. The adapter is only updated for a non-null list,
            // so a null result leaves the adapter showing the previous devices.
            devices = tempDevices;
            if (devices != null) {

                // Only the first device carries the red-tip flag. For example, if the user's red
                // tip is visible and the first device has a non-null getCmr(), that device gets
                // true. With no profile it gets false. If the first entry has no getCmr(), no
                // device is changed.
                boolean visible1 = userProfile != null
                        && redTipManager.isRedTipVisible(userProfile.getId());
                if (tempDevices != null && tempDevices.size() > 0 && tempDevices.get(0) != null
                        && tempDevices.get(0).getCmr() != null) {
                    tempDevices.get(0).setXiaoyuLiveRedtipVisibility(visible1);
                }

                adapter.updateDevices(devices, profilePictureUrl());
            }
        }
    }

    @Override
    public void openMeetingRoomPage(CloudMeetingRoom cloudMeetingRoom) {
        if (cloudMeetingRoom != null) {
            // Opening a room clears the red tip both in RedTipManager and on the first device,
            // then redraws the list before opening the room URL. userProfile must already be
            // loaded.
            redTipManager.setRedTipVisible(userProfile.getId(), false);
            if (devices != null && devices.size() > 0 && devices.get(0) != null
                    && devices.get(0).getCmr() != null) {
                devices.get(0).setXiaoyuLiveRedtipVisibility(false);
            }
            adapter.updateDevices(devices, profilePictureUrl());

            Intent intent = new Intent(getActivity(), WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", ApiUris.getMeetingRoomUrl(cloudMeetingRoom.getId()).toString());

            intent.putExtra("enable_hardware_accelerated", true);
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onTabSelected(int index) {

    }

    /**
     * Each call builds a new Messenger and FragmentHandler bound to this fragment, and incoming
     * messages go to handleFragmentMessage.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new FragmentHandler(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void enterMeeting(CloudMeetingRoom cloudMeetingRoom) {
        // Joins through the service with the room id and meeting number; a RemoteException is only
        // printed.
        try {
            getAidlService().joinCloudMeeting(cloudMeetingRoom.getId(), cloudMeetingRoom
                    .getMeetingNumber());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openJoinMeeting(CloudMeetingRoom cloudMeetingRoom) {
        Intent intent = new Intent(getActivity(), JoinMeetingActivity.class);
        intent.putExtra("myCmr", (Parcelable) cloudMeetingRoom);
        startActivity(intent);
    }

    @Override
    public void openHelpPage(CloudMeetingRoom myCMR) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", ApiUris.getHelpUrl());
        intent.putExtra("enable_hardware_accelerated", true);
        startActivity(intent);
    }

    @Override
    public void callDevice(boolean audioMode, UserDevice device) {
        // audioMode true maps to CallMode_Observer and false maps to CallMode_AudioVideo. The call
        // goes to the device's getNemoNumber().
        new MakeCallManager(getActivity()).call(device.getNemoNumber(),
                audioMode ? CallMode.CallMode_Observer : CallMode.CallMode_AudioVideo);
    }

    public void showUserGuide() {
        final SharedPreferences user_guide_preferences = getActivity().getApplicationContext()
                .getSharedPreferences("xiaoyu_tab_user_guide", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the guide dialog shows on every call until a nonzero value
        // is stored under this key.
        int user_guide_flag = user_guide_preferences.getInt("xiaoyu_tab_user_guide", 0);
        L.i("userGuideFlag:" + user_guide_flag);
        if (user_guide_flag == 0) {
            UserGuideDialog dialog = new UserGuideDialog(getActivity());
            dialog.setCallback(this);
            dialog.show();
        }
    }

    @Override
    public void onGoAway() {

    }

    @Override
    public void onDispear() {

    }

    /**
     * As a static nested class it holds no implicit reference to the fragment. The fragment comes
     * in as the instance argument and is cast back to NemoFragment.
     */
    private static final class FragmentHandler extends SafeHandler {

        @Override
        public void handleMessage(Object instance, Message msg) {
            this.handleFragmentMessage((NemoFragment) instance, msg);
        }

        private FragmentHandler(NemoFragment instance) {
            super(instance);
        }

        public void handleFragmentMessage(NemoFragment fragment, Message msg) {
            if (fragment.attached) {
                // Two codes set the tip directly, one shows it for an inactive network, and most
                // of the others start a device refresh, some only when arg1 is 200.
                switch (msg.what) {
                    case 1000:
                        fragment.setNoNetworkTipVisible(true);
                        break;
                    case 1001:
                        fragment.setNoNetworkTipVisible(false);
                        break;
                    case 2000:
                        NetworkState state = (NetworkState) msg.obj;
                        // show the no-network tip when the network is inactive
                        if (!state.isActive()) {
                            fragment.setNoNetworkTipVisible(false);
                        }
                        break;
                    case 4068:
                        // On 200 the profile is fetched again and only the adapter's picture URL
                        // is updated, without reloading the list.
                        if (msg.arg1 == 200) {
                            fragment.bindNemoService();
                            fragment.adapter.setProfilePictureUrl(fragment.profilePictureUrl());
                        }
                        break;
                    case 4077:
                        fragment.unbindNemoService();
                        break;
                    case 4100:
                    case 4103:
                    case 4104:
                    case 4120:
                        fragment.unbindNemoService();
                        break;
                    case 4108:
                        long deviceId = (Long) msg.obj;
                        fragment.unbindNemoService();
                        break;
                    case 4502:
                    case 4503:
                        fragment.unbindNemoService();
                        break;
                    case 4520:
                    case 4521:
                    case 4522:
                        // The list is refreshed only when arg1 is 200; any other value leaves it
                        // as it is.
                        if (msg.arg1 == 200) {
                            fragment.unbindNemoService();
                        }
                        break;
                    case 4610:
                        if (msg.arg1 == 200) {
                            fragment.unbindNemoService();
                        }
                        break;
                    case 4611:
                        fragment.handleInvitationResult(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * On 200 it opens InvitationActivity with the bundle's share URL, cmr id and number plus the
     * user's display name, which needs userProfile to be loaded. On 403 it shows a toast only for
     * REST error code 5003. Any other arg1 is ignored.
     */
    private void handleInvitationResult(Message msg) {
        if (msg.arg1 == 200) {
            String shareUrl = msg.getData().getString("shareUrl");
            String cmrId = msg.getData().getString("cmrId");
            String cmrNumber = msg.getData().getString("cmrNumber");
            Intent intent = new Intent(getActivity(), InvitationActivity.class);
            intent.putExtra("cmr_id", cmrId);
            intent.putExtra("share_url", shareUrl);
            intent.putExtra("cmr_number", cmrNumber);
            intent.putExtra("login_user_display_name", userProfile.getDisplayName());
            startActivity(intent);
        } else if (msg.arg1 == 403) {
            RestMessage restMsg = (RestMessage)msg.obj;
            if (restMsg.getErrorCode() == 5003){
                ToastUtils.showToast(R.string.error_5003);
            }
        }
    }

    @Override
    public void openDeviceSettings(UserDevice userDevice) {

        // A null device is ignored. The settings screen gets both the device id and the parcelable
        // device.
        if (userDevice != null) {
            Intent intent = new Intent(getActivity(), NemoCircleSettingActivity.class);
            intent.putExtra("key_device_id", userDevice.getId());
            intent.putExtra("key_device", (Parcelable) userDevice);
            startActivity(intent);
        }

    }
}
