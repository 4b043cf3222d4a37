/*
 * Shows the settings screen for one device's circle and lets the login user act on it. onCreate
 * reads the device id and device from the intent and wires the views. onViewAndServiceReady then
 * fetches the login user, the circle, the device and ownership, and starts loadNemoCircle. A
 * background task rebuilds the member grid and header from a fresh circle query. Rename, unbind,
 * exit, add and remove calls go to the bound service without waiting, and their results come back
 * through onMessage by message code. onMessage hides the loading dialog and either patches
 * modelColls in place or reloads. Click handlers read the shared fields nemoCircle, loginUser,
 * isMyDevice and loginUserHasPrivacy, so most of them assume a load has already finished.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.utils.BlurTask;
import android.utils.StringDefaults;
import android.utils.image.AvatarLoader;
import android.utils.image.ImageLoadCallback;
import android.utils.image.ImageLoader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoCircleCollModel.ActionType;
import com.valvirex.android.rest.model.NemoCircleCollModel.Type;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AppInfoUtil;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.android.view.ExpandGridView;
import com.valvirex.codec.BufferDecoder;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.NemoCircleCollAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.actions.ChangeManagerActivity;
import com.valvirex.dragoon.activity.business.actions.NemoAvatarSettingActivity;
import com.valvirex.dragoon.links.ApiUris;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter reports taps back through the three listener callbacks: onItemClick for a member
 * tile, onActionClick for the ADD or DELETE tile, and onRemoveClick for a tile's remove badge.
 */
public class NemoCircleSettingActivity extends BaseMobileActivity implements NemoCircleCollAdapter.NemoCircleCollListener {
    /**
     * Key for the parcelable UserDevice extra. It is used only to draw the avatar early, before
     * the service copy replaces it.
     */
    public static final String KEY_DEVICE = "key_device";
    /**
     * Key for the device id extra, read with a default of 0. The same key passes the id on to
     * ChangeManagerActivity and NemoAvatarSettingActivity.
     */
    public static final String KEY_DEVICE_ID = "key_device_id";
    private NemoCircleCollAdapter adapter;
    private ExpandGridView gridview;
    /**
     * Assigned only by the load task, so it stays null until the first load completes. The avatar,
     * settings-page and member-operation handlers dereference it.
     */
    NemoCircle nemoCircle;
    long deviceId;
    private RelativeLayout mNemoSettingLayout;
    private ImageView mNemoSettingRedtipImageView;
    /**
     * Request code passed to startActivityForResult when the member picker is opened.
     */
    public static final int RESULT_CODE = 1;

    private TextView nemoCircleTitle, nemoCircleNumber;
    private ImageView mEditorImageView;
    private ImageView nemoAdminPicImageView;
    private TextView nemoAdminNameTextView;
    ImageView nemoAvatarImageView;
    private ImageView nemoAvatarBgImageView;
    private TextView optButtonText;
    /**
     * True when the login user is the circle manager or has the privacy flag in the circle's user
     * list. It decides whether a non-owner sees the other members, the ADD tile, and a clickable
     * avatar and admin picture.
     */
    boolean loginUserHasPrivacy;
    private RelativeLayout changeManagerLayout;
    /**
     * Entry for the circle manager, rebuilt on every load. It fills the admin header instead of a
     * grid tile, because the grid loop skips the manager.
     */
    NemoCircleCollModel modelCollManager;

    NemoNettoolAdvice nemoNettoolAdvice;

    /**
     * The list that backs the adapter. Each load replaces its contents, and any ACTION tiles sit
     * at its end.
     */
    private ArrayList<NemoCircleCollModel> modelColls;
    ScrollView parentScrollView;

    /**
     * Pushed onto every model by setRemoveMode. DELETE turns it on; ADD and a tap on a blank grid
     * area turn it off.
     */
    boolean removeMode = false;
    /**
     * Members inserted into the grid when a 4121 reply succeeds. It is cleared on both success and
     * failure.
     */
    private ArrayList<NemoCircleCollModel> addedList = new ArrayList<NemoCircleCollModel>();
    /**
     * Entry whose removal is pending. A successful 4123 reply deletes this exact object from
     * modelColls.
     */
    private NemoCircleCollModel toRemove = null;
    // number of add-member requests still pending
    private int todoCount = 0;

    /**
     * Stays null until onViewAndServiceReady. If it is still null there, the activity finishes, so
     * later code reads it without a null check.
     */
    UserProfile loginUser = null;

    /**
     * Set once in onViewAndServiceReady by comparing the device's owner profile id with the login
     * user id. It picks unbind over exit, enables renaming, and controls which grid entries are
     * built.
     */
    boolean isMyDevice = false;

    UserDevice mDevice;
    private RelativeLayout optButton;
    private ImageLoader imageLoader;
    private Config mUserDeviceConfig;
    private String title;
    private String nemoNumber;
    /**
     * Taken from getNemoCircleByDevice. It stays 0 when no circle is found, and the load task then
     * queries by that 0.
     */
    private long circleId;
    /**
     * Kept so the input callback can dismiss the dialog only after a non-empty name is accepted.
     */
    DialogFragment inputDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_circle_setting);
        gridview = (ExpandGridView) findViewById(R.id.gridview);
        parentScrollView = (ScrollView) findViewById(R.id.parent_scrollview);
        nemoCircleTitle = (TextView) findViewById(R.id.nemo_circle_name);
        nemoCircleNumber = (TextView) findViewById(R.id.nemo_circle_number);
        optButton = (RelativeLayout) findViewById(R.id.optButton_layout);
        mEditorImageView = (ImageView) findViewById(R.id.editor);
        optButtonText = (TextView) findViewById(R.id.optButton);
        nemoAdminNameTextView = (TextView) findViewById(R.id.nemo_admin_name);
        nemoAdminPicImageView = (ImageView) findViewById(R.id.nemo_admin_pic);
        nemoAvatarImageView = (ImageView) findViewById(R.id.nemo_avatar);
        nemoAvatarBgImageView = (ImageView) findViewById(R.id.bg_Operation_background_black);
        changeManagerLayout = (RelativeLayout) findViewById(R.id.change_manager_layout);

        // A missing extra yields 0, which the service lookups then use as the device id.
        deviceId = getIntent().getLongExtra(KEY_DEVICE_ID, 0);
        mDevice = getIntent().getParcelableExtra(KEY_DEVICE);

        imageLoader = ImageLoader.getInstance();
        // Must be assigned before setNemoAvatar runs, because that method's image callback uses
        // this loader.
        nemoAvatarLoader = AvatarLoader.getInstance();
        if (mDevice != null) {
            // With refresh false, an empty avatar draws nothing, because loginUser and nemoCircle
            // are not loaded yet. A non-empty avatar starts loading right away.
            setNemoAvatar(false);
        }
        modelColls = new ArrayList<NemoCircleCollModel>();
        adapter = new NemoCircleCollAdapter(this, modelColls);
        adapter.setListener(this);
        gridview.setAdapter(adapter);

        // Tapping empty grid space leaves remove mode. Returning true marks the touch as consumed.
        gridview.setOnTouchBlankPositionListener(new ExpandGridView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {
                removeMode = false;
                setRemoveMode();
                return true;
            }
        });

        mNemoSettingLayout = (RelativeLayout) findViewById(R.id.nemo_setting);
        mNemoSettingRedtipImageView = (ImageView) findViewById(R.id.nemo_setting_redtip);

        findViewById(R.id.layout_nemo_name).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the device owner may rename the device. Taps from anyone else do nothing.
                if (isMyDevice) {
                    showInputDialog();
                }
            }
        });
        optButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button unbinds for the owner and leaves the circle for anyone else,
                // matching the label set in onViewAndServiceReady.
                if (isMyDevice) {
                    unbindDevice();
                } else {
                    exitCircle();
                }
            }
        });

        mNemoSettingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String deviceType = AppInfoUtil.getDeviceType(getApplicationContext());

                Intent intent = new Intent(NemoCircleSettingActivity.this, WebPageActivity.class);
                // When an unread advice exists, its id and its type as a string are added to the
                // settings URL; otherwise both are passed as empty strings. This dereferences
                // nemoCircle, so it needs a finished load.
                String nettoolAdviceURL = nemoNettoolAdvice != null ? ApiUris.getNemoSettingUri(nemoCircle.getNemo().getId(), deviceType, nemoNettoolAdvice.getId(),
                        Integer.toString(nemoNettoolAdvice.getAdviceType())).toString() : ApiUris.getNemoSettingUri(nemoCircle.getNemo().getId(), deviceType, "", "")
                        .toString();
                intent.putExtra("webpageactivity.key.url", nettoolAdviceURL);
                intent.putExtra("webpageactivity.key.title", getString(R.string.device_detail_nemo_setting));
                // hide the has read icon
                updateNemoNettoolAdvice2HasRead();
                startActivity(intent);
            }

        });
        changeManagerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The manager-change screen gets only the device id and must look up the rest
                // itself.
                Intent intent=new Intent(NemoCircleSettingActivity.this, ChangeManagerActivity.class);
                intent.putExtra(KEY_DEVICE_ID, deviceId);
                startActivity(intent);
            }

        });
    }

    final void unbindDevice() {
        // Only the confirm button triggers the unbind. Cancelling closes the prompt with no
        // request sent.
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new NemoPromptDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClicked() {
                        doUnBindDevice();
                    }

                }, null, getString(R.string.dialog_alert_title),
                getString(R.string.unbind_device_prompt), R.string.sure,
                R.string.action_cancel);
    }

    /**
     * Shows the loading dialog, then sends the request. The dialog is hidden by the 4102 reply; a
     * RemoteException hides it at once and shows no message.
     */
    final void doUnBindDevice() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().unBindDevice(mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
        }
    }

    final void exitCircle() {
        // The prompt text is formatted with the title currently on screen, so it shows the latest
        // rename.
        NemoPromptDialog.showPromptDialog(getFragmentManager(),
                new NemoPromptDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClicked() {
                        doExitCircle();
                    }

                }, null, getString(R.string.dialog_alert_title),
                getString(R.string.exit_circle_prompt, nemoCircleTitle.getText()),
                R.string.sure, R.string.action_cancel);
    }

    /**
     * The result arrives as message 4108. A RemoteException hides the dialog and shows a fixed
     * failure toast.
     */
    final void doExitCircle() {
        try {
            popupDialog(R.string.loading);
            getAIDLService().exitCircle(mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
            Toast.makeText(this, "Exit circle failed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUserDeviceConfig(Config config){
        try {
            getAIDLService().updateUserDeviceConfig(config);
        } catch (RemoteException e) {
        }
    }

    final void showInputDialog() {

        // The dialog opens prefilled with the device's current display name. Its callback only
        // starts the rename; the 4105 reply carries the outcome.
        inputDialog = NemoInputDialog.showInputDialogWithMax(getFragmentManager(), new NemoInputDialog.InputCallback() {
            @Override
            public void onCallback(String text) {
                // An empty entry shows a prompt and leaves the dialog open, because dismiss runs
                // only on the non-empty path.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(R.string.prompt_apply_for_new_nemo_name);
                } else {
                    popupDialog(R.string.loading);
                    inputDialog.dismiss();
                    try {
                        getAIDLService().updateNemoName(text,
                                mDevice.getId());
                    } catch (RemoteException e) {
                        hideDialog();
                        ToastUtils.showToast(R.string.prompt_nemo_name_changed_failed);
                    }
                }
            }

        }, mDevice.getDisplayName(), R.string.prompt_apply_for_nemo_name, R.string.prompt_apply_for_new_nemo_name, 1, 20);


    }

    /**
     * Applies the current removeMode to every entry, action tiles included, then gives the list
     * back to the adapter so every tile redraws.
     */
    final void setRemoveMode() {
        for (NemoCircleCollModel m : modelColls) {
            m.setActionRemoveMode(removeMode);
        }
        adapter.setData(modelColls);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        try {
            loginUser = service.getLoginUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            NemoCircle circle = service.getNemoCircleByDevice(deviceId);
            // With no circle found, circleId, title and number keep their previous values, and the
            // header keeps whatever it showed.
            if (circle != null) {
                circleId = circle.getId();
                title = circle.getNemo().getDisplayName();
                nemoNumber = circle.getNemo().getNemoNumber();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        try {
            mUserDeviceConfig = getAIDLService().getUserDeviceConfigById(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        try {
            mDevice = getAIDLService().getUserDevice(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Without both the device and the login user, nothing on the screen can be decided, so the
        // activity closes.
        if (mDevice == null || loginUser == null) {
            finish();
            return;
        }
        isMyDevice = mDevice.getUserProfileID() == loginUser.getId() ? true
                : false;
        optButtonText.setText(isMyDevice ? getString(R.string.unbind_device)
                : getString(R.string.exit_device));
        // For a non-owner the edit icon is removed and the title is re-laid out flush right.
        // setMargins takes pixels, so the 35 is not scaled by density.
        if (!isMyDevice) {
            mEditorImageView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, 35, 0);
            nemoCircleTitle.setLayoutParams(params);
        } else {
            mEditorImageView.setVisibility(View.VISIBLE);
        }
        changeManagerLayout.setVisibility(isMyDevice ? View.VISIBLE : View.GONE);
        if (title != null) {
            nemoCircleTitle.setText(title);
        }
        if (nemoNumber != null) {
            nemoCircleNumber.setText(nemoNumber);
        }
        // Must run after isMyDevice is set, since the task chooses which members to show from it.
        loadNemoCircle();
    }

    /**
     * Determine the visibility of the nemo config setting.
     */
    private void setNemoConfigSettingVisibility() {
        // Needs both loginUser and nemoCircle, so it is called only from onPostExecute after a
        // successful load.
        if (loginUser.getId() == nemoCircle.getManager().getId()) {
            mNemoSettingLayout.setVisibility(View.VISIBLE);
        } else {
            mNemoSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The most recent load task, kept so a new load can cancel one still running.
     */
    private LoadCirclesMemeberTask mLoadTask = null;

    protected void loadNemoCircle() {

        // Returns without loading while the service is unbound. Later messages such as 4122 or
        // 4103 call this again.
        if (getAIDLService() == null) {
            return;
        }
        // A cancelled AsyncTask does not get onPostExecute, so an older, slower query cannot
        // overwrite the grid after a newer one starts.
        if (mLoadTask != null
                && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true);
        }

        mLoadTask = new LoadCirclesMemeberTask();
        mLoadTask.execute();
    }

    private void addNewMembers() {

        if (addedList.size() == 1) {
            todoCount = addedList.size();
            // process new members
            popupDialog(R.string.loading);
            for (NemoCircleCollModel am : addedList) {
                try {
                    getAIDLService().addNemoCircleMember(nemoCircle.getNemo().getId(),
                            am.getDataId(), am.getTypeString(), null);
                } catch (RemoteException e) {
                }
            }
        } else if (addedList.size() > 1) {
            todoCount = addedList.size();

            List<Long> users = new ArrayList<Long>();
            List<Long> nemos = new ArrayList<Long>();

            for (NemoCircleCollModel am : addedList) {
                if (am.getTypeString().equalsIgnoreCase("USER")) {
                    users.add(am.getDataId());
                } else if (am.getTypeString().equalsIgnoreCase("NEMO")) {
                    nemos.add(am.getDataId());
                }
            }

            // for existing members
            for (NemoCircleCollModel ecm : modelColls) {
                if (ecm.getTypeString().equalsIgnoreCase("USER")) {
                    users.add(ecm.getDataId());
                } else if (ecm.getTypeString().equalsIgnoreCase("NEMO")) {
                    nemos.add(ecm.getDataId());
                }
            }

            Map<String, Object> postContent = new HashMap<String, Object>();
            postContent.put("nemo",
                    Long.toString(nemoCircle.getNemo().getId()));
            postContent.put("manager",
                    Long.toString(nemoCircle.getManager().getId()));
            postContent.put("users", users);
            postContent.put("nemos", nemos);

            String data = BufferDecoder.encode(postContent);
            try {
                getAIDLService().addCircleMembers(nemoCircle.getNemo().getId(),
                        data);
            } catch (RemoteException e) {
            }

            popupDialog(R.string.loading);
        }
    }

    @Override
    public void onRemoveClick(NemoCircleCollModel am) {
        // toRemove is matched by data id and type and stays set until the 4123 reply, which removes
        // it from the list locally without reloading.
        toRemove = null;
        // Matches the first entry with the same data id and type. If none matches, no request is
        // sent and no dialog appears.
        for (NemoCircleCollModel m : modelColls) {
            if (m.getDataId() == am.getDataId() && m.getType() == am.getType()) {
                toRemove = m;
                break;
            }
        }
        if (toRemove != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().removeCircleMember(nemoCircle.getNemo().getId(),
                        toRemove.getDataId(), toRemove.getTypeString());
            } catch (RemoteException e) {
                // A failed service call gets no 4123 reply, so the dialog is hidden here and the
                // failure is reported.
                hideDialog();
                ToastUtils.showToast(R.string.delete_members_failed);
            }
        }
    }

    /**
     * 进入操作用户的界面
     *
     * @param u           被操作的用户
     * @param isAdmin     登录的用户是否为这个圈的管理员
     * @param isSelf      登录的用户是否是被操作用户
     */
    final void goUserOperation(UserProfile u, boolean isSelf, boolean isAdmin, boolean isViewCall) {
        // Callers pass isSelf before isAdmin, in that order, and always pass isViewCall as true.
        // Request type 5 here differs from the 6 used for device tiles.
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) u);
        intent.putExtra("m_is_self", isSelf);
        intent.putExtra("m_is_admin", isAdmin);
        intent.putExtra("m_is_view_call", isViewCall);
        intent.putExtra("m_requestType", 5);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", circleId);
        startActivity(intent);
    }

    /**
     * 进入操作设备的界面
     */
    private void goNemoOperation(UserDevice device) {
        Intent i = new Intent(this, OperationDetailActivity.class);
        i.putExtra("m_nemo", (Parcelable) device);
        i.putExtra("m_requestType", 6);
        i.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        i.putExtra("m_circleId", circleId);

        // find the circle entry of this device
        DeviceNemoCircle deviceNemo = null;
        // Linear search of the circle's devices for one whose device id equals the tapped device's
        // id. If none matches, the extra is left out and the activity starts anyway.
        for (DeviceNemoCircle deviceNemoCircle : nemoCircle.getNemos()) {
            if (device.getId() == deviceNemoCircle.getDevice().getId()) {
                deviceNemo = deviceNemoCircle;
                break;
            }
        }
        if (deviceNemo != null) {
            i.putExtra("m_deviceNemoCircle", (Parcelable) deviceNemo);
        }
        startActivity(i);
    }

    @Override
    public void onItemClick(NemoCircleCollModel am) {
        // For a user tile, isSelf compares the tile's id with the login user and isAdmin compares
        // the login user with the manager. Device tiles open only for the manager. ACTION tiles
        // match neither branch.
        if (am.getType() == Type.USER) {
            goUserOperation(am.getUserProfile(), am.getUserProfile().getId() == loginUser.getId(), loginUser.getId() == nemoCircle.getManager().getId() ? true : false, true);
        } else if (am.getType() == Type.NEMO) {
            if (nemoCircle.getManager().getId() == loginUser.getId()) {
                goNemoOperation(am.getUserDevice());
            }
        }
    }

    private void setNemoName(String text) {
        nemoCircleTitle.setText(text);
    }

    @Override
    public void onActionClick(NemoCircleCollModel am) {
        // ADD opens the picker only for the owner or a privileged user. The picker gets a copy of
        // the current entries plus the circle's own device as a NEMO entry, so modelColls is left
        // unchanged. Whether or not the picker opens, remove mode is switched off.
        if (am.getActionType() == ActionType.ADD) {
            if (isMyDevice || loginUserHasPrivacy) {
                Intent intent = new Intent(NemoCircleSettingActivity.this, NemoCircleSelectMemberActivity.class);
                List<NemoCircleCollModel> tmpList = new ArrayList<NemoCircleCollModel>(modelColls);
                tmpList.add(new NemoCircleCollModel(Type.NEMO, nemoCircle.getNemo(), am.isActionPrivacyMode()));
                intent.putParcelableArrayListExtra("key_data_list", (ArrayList<? extends Parcelable>) tmpList);
                intent.putExtra("m_requester_id", nemoCircle.getNemo().getId());
                intent.putExtra("m_nemo_device", (Parcelable) nemoCircle.getNemo());
                intent.putExtra("m_circle_id", nemoCircle.getId());
                startActivityForResult(intent, RESULT_CODE);
            }
            removeMode = false;
            setRemoveMode();
        } else if (am.getActionType() == ActionType.DELETE) {
            removeMode = true;
            setRemoveMode();
        }
    }

    /**
     * Queries the circle on a background thread and builds the entries for the grid. It also fills
     * the fields that onPostExecute shows: privacy, unread advice, title, number and the manager
     * entry.
     */
    private class LoadCirclesMemeberTask extends
            AsyncTask<Void, Void, ArrayList<NemoCircleCollModel>> {

        @Override
        protected ArrayList<NemoCircleCollModel> doInBackground(Void... params) {
            ArrayList<NemoCircleCollModel> list = null;

            try {
                nemoCircle = getAIDLService().queryNemoCircleById(circleId);
            } catch (RemoteException e) {

            }

            // With no circle the activity finishes and null is returned, which makes onPostExecute
            // skip every UI update.
            if (nemoCircle == null) {
                finish();
                return list;
            }

            // Must run before the member loops, because a non-owner sees other members only when
            // this is true.
            loginUserHasPrivacy = checkLoginUserHasPrivacy(nemoCircle);
            nemoNettoolAdvice = queryUnreadNemoNettoolAdvice(deviceId);

            title = nemoCircle.getNemo().getDisplayName();
            nemoNumber = nemoCircle.getNemo().getNemoNumber();

            modelCollManager = new NemoCircleCollModel(Type.USER,
                    nemoCircle.getManager(), true, false);

            // A fresh list is built here and copied into the shared list on the UI thread, so each
            // reload replaces the grid contents instead of adding to them.
            ArrayList<NemoCircleCollModel> modelColls = new ArrayList<NemoCircleCollModel>();
            for (UserNemoCircle up : nemoCircle.getUsers()) {

                if (up.getUser() == null) {
                    L.e("up.getUser() is null !, up:" + up);
                } else if (up.getUser().getId() != nemoCircle.getManager()
                        .getId()) {
                    // For the owner, users with privacy are put at the front and the rest are
                    // appended. For users in circle order A (privacy), B, C (privacy), the list
                    // grows as [A], then [A,B], then [C,A,B].
                    if (isMyDevice) {
                        if (up.getPrivacy()) {
                            modelColls.add(0,
                                    new NemoCircleCollModel(
                                            NemoCircleCollModel.Type.USER, up
                                            .getUser(), up.getPrivacy()));
                        } else {
                            modelColls
                                    .add(new NemoCircleCollModel(
                                            NemoCircleCollModel.Type.USER, up
                                            .getUser(), up.getPrivacy()));
                        }
                    } else {

                        // A privileged non-owner sees every non-manager user, each with privacy
                        // forced to false. An unprivileged non-owner sees no members.
                        if (loginUserHasPrivacy) {
                            modelColls.add(new NemoCircleCollModel(
                                    NemoCircleCollModel.Type.USER, up
                                    .getUser(), false));
                        }
                    }

                }
            }

            // Devices follow the users. The circle's own device is skipped, because it is the
            // subject of this screen and not a member tile.
            for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
                if (dp.getDevice() == null) {
                    L.e("dp is null !, dp:" + dp.toString());
                } else if (dp.getDevice().getId() != nemoCircle.getNemo()
                        .getId()) {
                    if (isMyDevice) {
                        modelColls
                                .add(new NemoCircleCollModel(
                                        NemoCircleCollModel.Type.NEMO, dp
                                        .getDevice(), dp.getPrivacy()));
                    } else {
                        if (loginUserHasPrivacy) {
                            modelColls.add(new NemoCircleCollModel(
                                    NemoCircleCollModel.Type.NEMO, dp
                                    .getDevice(), false));
                        }
                    }

                }
            }
            // The owner gets ADD then DELETE tiles at the end, a privileged non-owner gets ADD
            // only, and anyone else gets no action tile.
            if (isMyDevice) {
                modelColls.add(new NemoCircleCollModel(Type.ACTION, ActionType.ADD));
                modelColls.add(new NemoCircleCollModel(Type.ACTION, ActionType.DELETE));
            } else if (loginUserHasPrivacy) {
                modelColls.add(new NemoCircleCollModel(Type.ACTION, ActionType.ADD));
            }

            list = modelColls;
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<NemoCircleCollModel> modelColl) {
            if (modelColl != null) {
                setNemoAvatar(true);
                // A listener that does nothing still replaces any earlier one that opened avatar
                // settings, so a user who lost privacy between loads can no longer open it.
                if (loginUser.getId() != nemoCircle.getManager().getId() && !loginUserHasPrivacy) {
                    nemoAvatarImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    nemoAvatarImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NemoCircleSettingActivity.this, NemoAvatarSettingActivity.class);
                            intent.putExtra(KEY_DEVICE_ID, deviceId);
                            startActivity(intent);
                        }
                    });
                }

                setNemoConfigSettingVisibility();
                mNemoSettingRedtipImageView.setVisibility(nemoNettoolAdvice != null ? View.VISIBLE : View.GONE);

                if (title != null) {
                    nemoCircleTitle.setText(title);
                }
                if (nemoNumber != null) {
                    nemoCircleNumber.setText(nemoNumber);
                }
                // The header shows the manager entry built by the task: name text and profile
                // picture.
                nemoAdminNameTextView.setText(modelCollManager.getUserProfile().getDisplayName());
                imageLoader.loadImage(BitmapUtils.getImageUrl(modelCollManager.getUserProfile().getProfilePicture()),
                        nemoAdminPicImageView, 0);
                nemoAdminPicImageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The admin picture opens the operation screen only for a privileged
                        // viewer. Other taps are ignored.
                        if (loginUserHasPrivacy) {
                            goUserOperation(modelCollManager.getUserProfile(), modelCollManager.getUserProfile().getId() == loginUser.getId(), loginUser.getId() == nemoCircle.getManager().getId() ? true : false, true);
                        }
                    }
                });
                if (modelColl.size() >= 0) {
                    // The shared list is refilled instead of replaced, because the adapter was
                    // built on this same list in onCreate.
                    modelColls.clear();
                    modelColls.addAll(modelColl);
                    adapter.setData(modelColls);
                }
                // The scroll is posted so it runs after the current UI work, which returns the
                // page to the top once the grid has new contents.
                parentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentScrollView.scrollTo(0, 0);
                    }
                });
            }
        }

    }


    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == 4123) {
            // result of removing a member
            L.d("receive msg on activity, msg:4123,msg.arg1" + msg.arg1);
            // On success only the matching object is taken out of the list, with no reload. On
            // failure the list is left as it was, and the dialog is hidden either way.
            if (msg.arg1 == 200) {
                if (toRemove != null) {
                    modelColls.remove(toRemove);
                    adapter.setData(modelColls);
                    L.d("handle msg on activity, msg:4123");
                }
            } else {
                ToastUtils.showToast(R.string.delete_members_failed);
            }
            hideDialog();
            L.d("handle msg on activity finished, msg:4123");
        } else if (msg.what == 4122) {
            // Success reloads the whole circle. For a 400 reply the error code comes from the
            // RestMessage in obj, and 7003 has its own message.
            if (200 == msg.arg1) {
                loadNemoCircle();
            } else if (400 == msg.arg1) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                switch (errorCode) {
                    case 7003:
                        Toast.makeText(this, getString(R.string.error_7003), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                ToastUtils.showToast(R.string.add_members_failed);
            }
            if (todoCount > 1) {
                todoCount--;
            } else {
                hideDialog();
            }
        } else if (msg.what == 4103) {
            loadNemoCircle();
        } else if (msg.what == 4121) {

            if (200 == msg.arg1) {
                // The new members go before the last two entries, which for the owner are the ADD
                // and DELETE tiles, so those tiles stay at the end.
                modelColls.addAll(modelColls.size() - 2, addedList);
                adapter.setData(modelColls);
                addedList.clear();
                hideDialog();
            } else {
                addedList.clear();
                hideDialog();
                ToastUtils.showToast(R.string.add_members_failed);
            }

        } else if (msg.what == 4124) {
            loadNemoCircle();
        } else if (msg.what == 4109) {
            // Success reloads the circle. Error code 4108 in the RestMessage gets an error dialog
            // instead of a toast.
            if (200 == msg.arg1) {
                loadNemoCircle();
            } else if (400 == msg.arg1) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                switch (errorCode) {
                    case 4108:
                        ErrorDialogHelper.showErrorDialog(this, getFragmentManager(), getString(R.string.scan_error_4108));
                        break;
                    default:
                        ToastUtils.showToast(R.string.add_members_failed);
                        break;
                }
            } else {
                ToastUtils.showToast(R.string.add_members_failed);
            }
        } else if (msg.what == 4102) {
            // result of unbinding the device
            hideDialog();
            // Success leaves for the main screen. A 400 reply picks its message from the error
            // code in arg2.
            if (msg.arg1 == 200) {
                ToastUtils.showToast(R.string.unbind_device_succeed);
                goMainActivity();
            } else if (msg.arg1 == 400) {
                String message = null;
                switch (msg.arg2) {
                    case 4002:
                        message = "Device this device binded to other user.";
                        break;
                    case 4003:
                        message = "Device not binded.";
                        break;
                    case 2008:
                        message = "Invalid Device SN.";
                        break;
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 4108) {
            // result of leaving the circle
            hideDialog();
            // Success leaves for the main screen, because the user is no longer in the circle. A
            // 400 reply picks its message from arg2.
            if (msg.arg1 == 200) {
                ToastUtils.showToast(R.string.exit_circle_succeed);
                goMainActivity();
            } else if (msg.arg1 == 400) {
                String message = null;
                switch (msg.arg2) {
                    case 5001:
                        message = "nemoId not exist.";
                        break;
                    case 1001:
                        message = "Invalid parameter";
                        break;
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 4105) {
            // result of renaming the nemo
            hideDialog();
            // On success obj holds the new name. It is written to the title and to the cached
            // device, so a later rename dialog opens prefilled with it.
            if (msg.arg1 == 200) {
                String nemoName = (String) msg.obj;
                setNemoName(nemoName);
                mDevice.setDisplayName(nemoName);
                ToastUtils.showToast(R.string.prompt_nemo_name_changed);
            } else {
                ToastUtils.showToast(R.string.prompt_nemo_name_changed_failed);
            }
        } else if (msg.what == 4106) {
            // no feedback on successful set the nemo avatar.
        } else if (msg.what == 4076 || msg.what == 4077) {
            // The avatar is applied only when the bundle's nemoId equals this screen's device id,
            // so updates for other devices are ignored.
            if (msg.arg1 == 200 && msg.getData().getLong("nemoId") == deviceId) {
                String avtar = msg.getData().getString("avatar");
                mDevice.setAvatar(avtar);
                setNemoAvatar(true);
            }
        }
    }

    /**
     * Returns null when the service is unbound or the call fails. A non-null result shows the red
     * dot and adds its id and type to the settings URL.
     */
    private NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long deviceId) {
        NemoNettoolAdvice nemoNettoolAdvice = null;
        IServiceAidl s = getAIDLService();
        if (s != null) {
            try {
                nemoNettoolAdvice = s.queryUnreadNemoNettoolAdvice(deviceId);
            } catch (RemoteException e) {
                L.e("error call hasUnreadNemoNettoolAdvice", e);
            }
        }
        return nemoNettoolAdvice;
    }

    final void updateNemoNettoolAdvice2HasRead() {
        // hide the has read icon
        IServiceAidl aidlService = getAIDLService();
        // When the service is bound, the red dot is hidden even if the remote call fails. When it
        // is unbound, nothing changes.
        if (aidlService != null) {
            try {
                aidlService.setNemoNettoolAdviceRead(deviceId);
            } catch (RemoteException e) {
                L.e("error call hasUnreadNemoNettoolAdvice", e);
            }
            mNemoSettingRedtipImageView.setVisibility(View.GONE);
        }

    }

    AvatarLoader nemoAvatarLoader;

    /**
     * A non-empty avatar loads into the background view over a gray placeholder, then loads into
     * the foreground view. An empty avatar is handled only when refresh is true, because only then
     * are loginUser and nemoCircle available.
     */
    private void setNemoAvatar(boolean refresh) {
        if (!StringDefaults.isEmpty(mDevice.getAvatar())) {
            imageLoader.loadImageWithCallback(mDevice.getAvatar(), nemoAvatarBgImageView,
                    R.drawable.bg_contact_top_gray,
                    new ImageLoadCallback<ImageView>() {
                        @Override
                        public void onLoaded(String imgUrl,
                                             final ImageView view, final Bitmap bitmap) {
                            // Above API 17 the bitmap is blurred asynchronously by BlurTask and
                            // set when that finishes; older versions show it unblurred.
                            if (Build.VERSION.SDK_INT > 17) {
                                new BlurTask(getApplicationContext(), 20) {
                                    @Override
                                    protected void onPostExecute(
                                            Bitmap localBitmap) {
                                        view.setImageBitmap(localBitmap);
                                    }
                                }.execute(bitmap);
                            } else {
                                view.setImageBitmap(bitmap);
                            }
                            nemoAvatarLoader.loadNemoAvatar(
                                    NemoCircleSettingActivity.this,
                                    mDevice.getAvatar(),
                                    nemoAvatarImageView,
                                    R.drawable.ic_nemo_online,
                                    R.drawable.ic_set_nemo_avatar);
                        }
                    });
        } else {
            if (StringDefaults.isEmpty(mDevice.getAvatar()) && refresh) {
                // Users who can open avatar settings (the manager or a privileged user) see the
                // set-avatar icon as a prompt. Others see the plain online icon.
                if (loginUser.getId() == nemoCircle.getManager().getId()
                        || loginUserHasPrivacy) {
                    nemoAvatarImageView
                            .setImageResource(R.drawable.ic_set_nemo_avatar);
                } else {
                    nemoAvatarImageView
                            .setImageResource(R.drawable.ic_nemo_online);
                }
            }

        }
    }

    /**
     * The manager always has privacy. Anyone else gets the privacy flag of their first matching
     * user entry, with a null flag counting as false. Not being listed, or a null circle, gives
     * false.
     */
    private boolean checkLoginUserHasPrivacy(NemoCircle circle) {
        if (circle != null) {
            if (circle.getManager().getId() == loginUser.getId()) {
                return true;
            } else {
                for (UserNemoCircle up : circle.getUsers()) {
                    if (up.getUser() == null) {
                        L.e("up.getUser() is null !, up:" + up);
                    } else if (up.getUser().getId() == loginUser.getId()) {
                        return up.getPrivacy() == null ? false : up.getPrivacy();
                    }
                }
            }
        }
        return false;
    }
}
