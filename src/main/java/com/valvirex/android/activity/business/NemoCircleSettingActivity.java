/*
 * Shows and edits the membership of one device's circle. The device is identified by an id passed
 * in the intent, and every read and change goes through the bound AIDL service. onCreate only
 * wires views and listeners. Once the service is bound, onViewAndServiceReady reads the login
 * user, circle and device, decides whether the login user owns the device, and starts
 * LoadCirclesMemeberTask. That task builds the member grid off the main thread and hands it to the
 * adapter. Every change (rename, add or remove members, unbind, leave, avatar upload) is a
 * fire-and-forget service call whose outcome arrives later as a Message in onMessage. onMessage
 * then edits the shared modelColls list, reloads the circle, or shows a toast.
 */
package com.valvirex.android.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.ChangeManagerActivity;
import com.valvirex.android.adapter.NemoCircleAdapter;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.android.view.ExpandGridView;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.shared.call.CallMode;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's listener, so taps on member tiles, action tiles and remove badges in
 * the grid all call back into this activity.
 */
public class NemoCircleSettingActivity extends BaseMobileActivity implements NemoCircleAdapter.NemoCircleListener {

    /**
     * Intent extra holding the device id as a long; onCreate reads it with a default of 0, and the
     * change-manager screen receives it too.
     */
    public static final String KEY_DEVICE_ID = "key_device_id";

    /**
     * Intent extra holding a parcelable UserDevice, used to draw the avatar before the service is
     * ready; onViewAndServiceReady later replaces it with the service's copy.
     */
    public static final String KEY_DEVICE = "key_device";
    /**
     * Fixed file name in the external storage root; fromCamera deletes any earlier file of this
     * name before each capture.
     */
    private static final String PHOTO_FILE_NAME = "temp_nemo_avatar_photo.jpg";
    public static final int RESULT_CODE = 1;

    private DialogFragment inputDialog;

    /**
     * Set by fromCamera, read when the camera result (request 1) comes back, and deleted after the
     * request 3 result is handled.
     */
    private File tempFile;

    private ImageLoader imageLoader;

    private ImageView nemoAvatarBgImageView;
    private ImageView nemoAvatarImageView;
    private ImageView mEditorImageView;

    /**
     * Fetches the circle and builds the grid list on a background thread. The fields it writes
     * there (nemoCircle, title, nemoNumber, privacy flag, advice, manager model) are read back in
     * onPostExecute on the main thread.
     */
    private class LoadCirclesMemeberTask extends AsyncTask<Void, Void, ArrayList<NemoCircleCollModel>> {

        @Override
        protected ArrayList<NemoCircleCollModel> doInBackground(Void... params) {
            try {
                // A RemoteException is ignored, so nemoCircle keeps its previous value; on the
                // first load that value is null, which closes the screen below.
                nemoCircle = getAIDLService().queryNemoCircleById(circleId);
            } catch (RemoteException e) {
            }
            // Without a circle the activity finishes, and returning null makes onPostExecute skip
            // every UI update.
            if (nemoCircle == null) {
                finish();
                return null;
            }
            // Must be computed before the loops below, because which members a non-owner sees
            // depends on it.
            loginUserHasPrivacy = checkLoginUserHasPrivacy(nemoCircle);
            // A non-null advice later turns on the red tip on the settings row and adds its id and
            // type to the settings page URL.
            nemoNettoolAdvice = queryUnreadNemoNettoolAdvice(deviceId);

            title = nemoCircle.getNemo().getDisplayName();
            nemoNumber = nemoCircle.getNemo().getNemoNumber();

            // The manager is kept out of the grid and shown in the separate admin row instead.
            modelCollManager = new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(),true,
                    false);

            // A new list is built here. onPostExecute copies it into the adapter's modelColls on
            // the main thread, replacing the old entries so a reload does not duplicate them.
            ArrayList<NemoCircleCollModel> items = new ArrayList<>();
            // For the owner, users with privacy are inserted at index 0 and the others are
            // appended. Users A(privacy), B(no), C(privacy) therefore end up as C, A, B. Devices
            // always come after all users.
            for (UserNemoCircle up : nemoCircle.getUsers()) {
                if(up.getUser() == null) {
                    L.e( "up.getUser() is null !, up:" + up);
                    continue;
                }
                // The manager was already captured in modelCollManager, so it is skipped here.
                if (up.getUser().getId() != nemoCircle.getManager().getId()) {
                    if (!isMyDevice) { // not the login user's device: list members only if the login user has privacy
                        if (loginUserHasPrivacy) {
                            // Non-owners always get the privacy flag forced to false on listed
                            // members.
                            items.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(),
                                    false));
                        }
                    } else if (up.getPrivacy()) {
                        items.add(0,new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(),
                                up.getPrivacy()));
                    } else {
                        items.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, up.getUser(),
                                up.getPrivacy()));
                    }
                }
            }
            for (DeviceNemoCircle dp : nemoCircle.getNemos()) {
                if(dp.getDevice() == null) {
                    L.e( "dp is null !, dp:" + dp.toString());
                    continue;
                }
                // The circle's own device is left out of the grid; onActionClick adds it only to
                // the list it hands to the member selector.
                if (dp.getDevice().getId() != nemoCircle.getNemo().getId()) {
                    if (!isMyDevice) {
                        if (loginUserHasPrivacy) {
                            items.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(),
                                    false));
                        }
                    } else {
                        items.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), dp.getPrivacy()));
                    }
                }
            }
            // The owner and privacy members get the ADD action tile, which opens the member selector;
            // only the owner gets the DELETE tile, appended last, which switches the grid into remove mode.
            if (isMyDevice || loginUserHasPrivacy) {
                items.add(new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION, NemoCircleCollModel.ActionType.ADD));
            }
            if (isMyDevice) {
                items.add(new NemoCircleCollModel(NemoCircleCollModel.Type.ACTION, NemoCircleCollModel.ActionType.DELETE));
            }

            return items;
        }

        @Override
        protected void onPostExecute(final ArrayList<NemoCircleCollModel> modelCircles) {
            // Null here means the circle lookup failed and finish() has already been called.
            if (modelCircles != null) {
                setNemoAvatar(true);

                // avatar clicks are consumed without any action
                if (loginUser.getId() != nemoCircle.getManager().getId() && !loginUserHasPrivacy) {
                    nemoAvatarImageView.setOnClickListener(v -> {
                    });
                } else {
                    nemoAvatarImageView.setOnClickListener(v -> {
                    });
                }

                // Relies on loginUser, which onViewAndServiceReady fills in before starting this
                // task.
                setNemoConfigSettingVisibility();

                mNemoSettingRedtipImageView.setVisibility(nemoNettoolAdvice != null ? View.VISIBLE : View.GONE);

                if (title != null) {
                    nemoCircleTitle.setText(title);
                }

                if (nemoNumber != null) {
                    nemoCircleNumber.setText(nemoNumber);
                }

                nemoAdminNameTextView.setText(modelCollManager.getUserProfile().getDisplayName());
                imageLoader.load(modelCollManager.getUserProfile().getProfilePicture(), nemoAdminPicImageView, 0);
                // The admin picture opens the user detail only for privacy holders, and the
                // manager always counts as one. isSelf is true when the login user is the manager.
                nemoAdminPicImageView.setOnClickListener(v -> {
                    if (loginUserHasPrivacy) {
                        goUserOperation(modelCollManager.getUserProfile(), modelCollManager.getUserProfile().getId() == loginUser.getId(),
                                loginUser.getId() == nemoCircle.getManager().getId(), true);
                    }
                });


                if (modelCircles.size() >= 0) {
                    // Clearing and refilling in place keeps the same list instance that the
                    // adapter was constructed with in onCreate.
                    modelColls.clear();
                    modelColls.addAll(modelCircles);
                    adapter.setItems(modelColls);
                }

                // Posted so the scroll runs after the grid has been laid out with its new rows.
                parentScrollView.post(() -> parentScrollView.scrollTo(0, 0));
            }
        }
    }

    /**
     * The single list shared with the adapter. Every edit (reload, batch add, remove, remove-mode
     * toggle) changes it in place and then calls adapter.setItems.
     */
    private ArrayList<NemoCircleCollModel> modelColls;

    private NemoCircleCollModel modelCollManager;

    /**
     * nemo configuration setting
     */
    private RelativeLayout mNemoSettingLayout;
    private ImageView mNemoSettingRedtipImageView;
    private RelativeLayout optButton;
    private TextView optButtonText;
    private TextView nemoAdminNameTextView;
    private ImageView nemoAdminPicImageView;
    private RelativeLayout changeManagerLayout;
    private TextView nemoCircleTitle;
    private TextView nemoCircleNumber;

    private View avatarSet;

    /**
     * Turned on by the DELETE tile, and turned off by a touch on a blank part of the grid or by
     * the ADD tile; setRemoveMode copies it onto every model.
     */
    private boolean removeMode = false;
    /**
     * Stays 0 until onViewAndServiceReady finds the circle for deviceId; the load task and the
     * detail intents use it.
     */
    private long circleId;

    private NemoCircle nemoCircle;

    private ExpandGridView gridview;
    private NemoCircleAdapter adapter;

    /**
     * Read by addNewMembers and by the 4121 handler, and cleared on every failure path and after a
     * batch success.
     */
    private ArrayList<NemoCircleCollModel> addedList = new ArrayList<>();
    private LoadCirclesMemeberTask mLoadTask;
    private ScrollView parentScrollView;
    private UserProfile loginUser = null;
    private boolean isMyDevice = false;

    /**
     * The exact list element chosen in onRemoveClick, kept until the 4123 reply decides whether to
     * drop it.
     */
    private NemoCircleCollModel toRemove = null;

    private boolean loginUserHasPrivacy;

    // User device config, read from service;
    private Config mUserDeviceConfig;

    /**
     * Number of 4122 replies still expected; the loading dialog is hidden only when the last one
     * arrives.
     */
    private int todoCount = 0;

    /**
     * Does nothing until the service is bound. A task still running is cancelled, and AsyncTask
     * then skips its onPostExecute, so only the newest load updates the screen.
     */
    protected void loadNemoCircle() {
        if (getAIDLService() == null) {
            return;
        }
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadTask.cancel(true);
        }
        mLoadTask = new LoadCirclesMemeberTask();
        mLoadTask.execute();
    }

    /**
     * A single pending item is added with addNemoCircleMember, answered by message 4122. Two or
     * more are sent as one updateNemoCircle call carrying the whole membership, answered by 4121.
     */
    private void addNewMembers() {
        if (addedList.size() == 1) {
            todoCount = addedList.size();
            popupDialog(R.string.loading);
            for (NemoCircleCollModel item : addedList) {
                try {
                    getAIDLService().addNemoCircleMember(nemoCircle.getNemo().getId(), item.getDataId(),
                            item.getTypeString(), null);
                } catch (RemoteException e) {
                    addedList.clear();
                    hideDialog();
                    ToastHelper.showShortToast(this, R.string.add_members_failed);
                    return;
                }
            }
        } else if (addedList.size() > 1) {
            todoCount = addedList.size();
            ArrayList<Long> userIds = new ArrayList<>();
            ArrayList<Long> nemoIds = new ArrayList<>();
            for (NemoCircleCollModel item : addedList) {
                if (item.getTypeString().equalsIgnoreCase("USER")) {
                    userIds.add(item.getDataId());
                } else if (item.getTypeString().equalsIgnoreCase("NEMO")) {
                    nemoIds.add(item.getDataId());
                }
            }
            // The request carries the added ids followed by every USER and NEMO id already in the
            // grid. With 2 added users and 3 grid users, "users" holds 5 ids. Entries whose type
            // string matches neither type, such as action tiles, are left out.
            for (NemoCircleCollModel item : modelColls) {
                if (item.getTypeString().equalsIgnoreCase("USER")) {
                    userIds.add(item.getDataId());
                } else if (item.getTypeString().equalsIgnoreCase("NEMO")) {
                    nemoIds.add(item.getDataId());
                }
            }
            // The nemo and manager ids are written as strings, while the two lists hold Long
            // values.
            Map<String, Object> members = new HashMap<>();
            members.put("nemo", Long.toString(nemoCircle.getNemo().getId()));
            members.put("manager", Long.toString(nemoCircle.getManager().getId()));
            members.put("users", userIds);
            members.put("nemos", nemoIds);
            String json = JsonUtil.toJson(members);
            try {
                getAIDLService().updateNemoCircle(nemoCircle.getNemo().getId(), json);
            } catch (RemoteException e) {
                addedList.clear();
                ToastHelper.showShortToast(this, R.string.add_members_failed);
                return;
            }
            // The loading dialog appears only after the call was sent, because the failure branch
            // returns before this line.
            popupDialog(R.string.loading);
        }
    }

    private void showInputDialog() {
        // An empty name shows a toast and leaves the dialog open. Otherwise the dialog closes and
        // the reply arrives as message 4105.
        inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), name -> {
            if(TextUtils.isEmpty(name)){
                ToastHelper.showShortToast(NemoCircleSettingActivity.this,R.string.prompt_apply_for_new_nemo_name );
                return;
            }
            popupDialog(R.string.loading);
            inputDialog.dismiss();
            try {
                getAIDLService().updateNemoName(name, mDevice.getId());
            } catch (RemoteException e) {
                hideDialog();
                ToastHelper.showShortToast(NemoCircleSettingActivity.this, R.string.prompt_nemo_name_changed_failed);
            }
        },mDevice.getDisplayName(),R.string.prompt_apply_for_nemo_name,R.string.prompt_apply_for_new_nemo_name, 1,20);
    }

    private void unbindDevice(){
        // After confirmation doUnBindDevice runs; its outcome arrives as message 4102.
        PromptDialogFragment.show(getSupportFragmentManager(), this::doUnBindDevice, null,
                getString(R.string.dialog_alert_title),
                getString(R.string.unbind_device_prompt),
                R.string.sure, R.string.action_cancel);
    }

    private void exitCircle(){
        // The prompt text includes whatever the title view currently shows; the outcome arrives as
        // message 4108.
        PromptDialogFragment.show(getSupportFragmentManager(), this::doExitCircle, null,
                getString(R.string.dialog_alert_title),
                getString(R.string.exit_circle_prompt,nemoCircleTitle.getText()),
                R.string.sure, R.string.action_cancel);
    }

    private void doExitCircle(){
        // The loading dialog stays up until onMessage handles the 4108 reply; only a
        // RemoteException hides it here.
        try {
            popupDialog(R.string.loading);
            getAIDLService().exitCircle(
                    mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
            ToastHelper.showShortToast(this, R.string.error_op);
        }
    }

    private void doUnBindDevice(){
        // The loading dialog is cleared by the 4102 reply; on a RemoteException it is hidden with
        // no toast.
        try {
            popupDialog(R.string.loading);
            getAIDLService().unBindDevice(mDevice.getId());
        } catch (RemoteException e) {
            hideDialog();
        }
    }

    private void goNemoOperation(UserDevice device) {
        // Opens the device detail with request type 6. The matching DeviceNemoCircle entry is
        // attached when one with the same device id exists; entries with a null device are
        // skipped.
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) device);
        intent.putExtra("m_requestType", 6);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", circleId);
        DeviceNemoCircle deviceNemoCircle = null;
        for (DeviceNemoCircle dnc : nemoCircle.getNemos()) {
            if (dnc.getDevice() != null && device.getId() == dnc.getDevice().getId()) {
                deviceNemoCircle = dnc;
                break;
            }
        }
        if (deviceNemoCircle != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) deviceNemoCircle);
        }
        startActivity(intent);
    }

    /**
     * user operation.
     */
    private void goUserOperation(UserProfile userProfile, boolean isSelf, boolean isCircleManager, boolean isCallLog) {
        // Opens the user detail with request type 5, passing the self, admin and call-log flags
        // through unchanged.
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) userProfile);
        intent.putExtra("m_is_self", isSelf);
        intent.putExtra("m_is_admin", isCircleManager);
        intent.putExtra("m_is_view_call", isCallLog);
        intent.putExtra("m_requestType", 5);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", circleId);
        startActivity(intent);
    }

    /**
     * Comes from the intent and is used for every service lookup on this screen. It is also
     * compared with the "nemoId" of 4076/4077 messages.
     */
    private long deviceId;

    /**
     * First taken from the intent and then replaced in onViewAndServiceReady. setNemoAvatar, the
     * call button and rename all dereference it.
     */
    private UserDevice mDevice;
    private String title;

    private String nemoNumber;

    private NemoNettoolAdvice nemoNettoolAdvice;

    private NemoAvatarLoader nemoAvatarLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only views and listeners are set up here; anything that needs the service waits for
        // onViewAndServiceReady.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_circle_setting);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setElevation(0);
        gridview = (ExpandGridView) findViewById(R.id.gridview);
        parentScrollView = (ScrollView) findViewById(R.id.parent_scrollview);
        nemoCircleTitle = (TextView) findViewById(R.id.nemo_circle_name);
        nemoCircleNumber = (TextView)findViewById(R.id.nemo_circle_number);
        optButton = (RelativeLayout) findViewById(R.id.optButton_layout);
        mEditorImageView = (ImageView)findViewById(R.id.editor);
        optButtonText = (TextView) findViewById(R.id.optButton);

        nemoAdminNameTextView = (TextView)findViewById(R.id.nemo_admin_name);
        nemoAdminPicImageView = (ImageView)findViewById(R.id.nemo_admin_pic);
        nemoAvatarImageView = (ImageView)findViewById(R.id.nemo_avatar);
        nemoAvatarBgImageView = (ImageView)findViewById(R.id.bg_Operation_background_black);
        changeManagerLayout = (RelativeLayout)findViewById(R.id.change_manager_layout);

        // 0 when the extra is missing.
        deviceId = getIntent().getLongExtra(KEY_DEVICE_ID, 0);
        mDevice = getIntent().getParcelableExtra(KEY_DEVICE);

        imageLoader = ImageLoader.getInstance();

        nemoAvatarLoader = NemoAvatarLoader.getInstance();

        // Draws the avatar right away from the intent's device, before the service copy is loaded.
        if (mDevice != null) {
            setNemoAvatar(false);
        }

        // Calls in observer mode when the device config grants observer permission, otherwise as
        // an audio/video call.
        findViewById(R.id.call_device).setOnClickListener(v -> {
            MakeCallManager makeCallManager = new MakeCallManager(NemoCircleSettingActivity.this);
             makeCallManager.call(mDevice.getNemoNumber(),
                     (mDevice.getConfig().isHasObserverPermission() ? CallMode.CallMode_Observer : CallMode.CallMode_AudioVideo));
        } );

        modelColls = new ArrayList<>();
        // The adapter holds modelColls itself, so the in-place edits elsewhere are what it shows.
        adapter = new NemoCircleAdapter(this, modelColls);
        adapter.setListener(this);
        gridview.setAdapter(adapter);
        // Touching an empty grid area leaves remove mode and consumes the touch.
        gridview.setOnTouchBlankPositionListener(() -> {
            removeMode = false;
            setRemoveMode();
            return true;
        });

        mNemoSettingLayout = (RelativeLayout)findViewById(R.id.nemo_setting);
        mNemoSettingRedtipImageView = (ImageView)findViewById(R.id.nemo_setting_redtip);

        // Only the owner can rename; other users' taps are ignored.
        findViewById(R.id.layout_nemo_name).setOnClickListener(v -> {
            if(isMyDevice){
                showInputDialog();
            }
        });

        // The same button unbinds for the owner and leaves the circle for everyone else, matching
        // the label set in onViewAndServiceReady.
        optButton.setOnClickListener(v -> {
            if (isMyDevice) {
                unbindDevice();
            }else{
                exitCircle();
            }
        });

        avatarSet = findViewById(R.id.nemo_set_avatar);
        avatarSet.setOnClickListener(v -> {
            L.i("select nemo avatar");
            selectCapture();
        });

        mNemoSettingLayout.setOnClickListener(v -> {
            // The settings page URL carries the advice id and type when unread advice exists, and
            // empty strings otherwise. The advice is marked read before the page opens. nemoCircle
            // must already be loaded.
            String appVersion = VersionUtil.getCodeVersionName();
            Intent intent = new Intent(NemoCircleSettingActivity.this, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", (nemoNettoolAdvice != null)
                    ? UrlManager.getInstance().getNemoConfigPageUrl(nemoCircle.getNemo().getId(),
                    appVersion, nemoNettoolAdvice.getId(), Integer.toString(nemoNettoolAdvice.getAdviceType())).toString()
                    : UrlManager.getInstance().getNemoConfigPageUrl(nemoCircle.getNemo().getId(), appVersion, "", "").toString())
                    ;
            intent.putExtra("webpageactivity.key.title", getString(R.string.device_detail_nemo_setting));
            updateNemoNettoolAdvice2HasRead();
            startActivity(intent);
        });

        changeManagerLayout.setOnClickListener(view -> {
            Intent intent = new Intent(NemoCircleSettingActivity.this,ChangeManagerActivity.class);
            intent.putExtra(KEY_DEVICE_ID,deviceId);
            startActivity(intent);
        });

    }

    public void selectCapture(){
        // Each option label ends with "::" and a number; the callback's flag is compared with 1
        // for the camera and 2 for the gallery.
        String[] strings = new String[2];
        strings[0] = getResources().getString(R.string.from_camera) + "::" + "1";
        strings[1] = getResources().getString(R.string.from_local_gallery) + "::" + "2";
        new PopupUpSelect(NemoCircleSettingActivity.this, strings, flag -> {
            // 相机
            if (flag == 1)
            {
                // On Android M and later the runtime permission is requested first, and a denial
                // does nothing. On older versions the picker starts directly. A SecurityException
                // in either case shows a permission toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestCamera(NemoCircleSettingActivity.this, granted -> {
                        if(granted){
                            try{
                                fromCamera();
                            }catch (SecurityException e) {
                                e.printStackTrace();
                                ToastHelper.showToast(NemoCircleSettingActivity.this,
                                        String.format(getString(R.string.permission_camera_and_audio_tips), getString(R.string.app_name)), Toast.LENGTH_LONG);
                            }
                        }
                    });
                }else{
                    try{
                        fromCamera();
                    }catch (SecurityException e) {
                        e.printStackTrace();
                        ToastHelper.showToast(NemoCircleSettingActivity.this,
                                String.format(getString(R.string.permission_camera_and_audio_tips), getString(R.string.app_name)), Toast.LENGTH_LONG);
                    }
                }

                // gallery
            } else if (flag == 2)
            {
                // Same pattern for the gallery, gated on the storage permission instead of the
                // camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestStorage(NemoCircleSettingActivity.this, true, granted -> {
                        if (granted){
                            try{
                                fromGallery();
                            }catch (SecurityException e) {
                                e.printStackTrace();
                                ToastHelper.showToast(NemoCircleSettingActivity.this,
                                        String.format(getString(R.string.permission_sdcard_tips), getString(R.string.app_name), getString(R.string.app_name)), Toast.LENGTH_LONG);
                            }
                        }
                    } );
                }else{
                    try{
                        fromGallery();
                    }catch (SecurityException e) {
                        e.printStackTrace();
                        ToastHelper.showToast(NemoCircleSettingActivity.this,
                                String.format(getString(R.string.permission_sdcard_tips), getString(R.string.app_name), getString(R.string.app_name)), Toast.LENGTH_LONG);
                    }
                }

            }
        }, null);
    }

    /**
     * show the nemo setting only to the circle manager.
     */
    private void setNemoConfigSettingVisibility() {
        // Does nothing until both the login user and the circle manager are known, so the row
        // keeps its layout default until then.
        if (loginUser != null && nemoCircle != null && nemoCircle.getManager() != null) {
            if (loginUser.getId() == nemoCircle.getManager().getId() ) {
                mNemoSettingLayout.setVisibility(View.VISIBLE);
            } else {
                mNemoSettingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set device display name.
     */
    private void setNemoName(String nemoName) {
        nemoCircleTitle.setText(nemoName);
    }

    private void setNemoAvatar(boolean isLoadNewAvatar) {
        // With an empty avatar nothing is loaded and the views keep whatever they show.
        if (!TextUtils.isEmpty(mDevice.getAvatar())) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.bg_contact_top_gray)
                    .error(R.drawable.bg_contact_top_gray);
            // The blur transform is applied only above API 17.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                requestOptions.transform(imageLoader.getDefaultBlur());
            }
            // The big foreground avatar is requested only after the blurred background loads
            // successfully. Returning false lets Glide still put the bitmap into the background
            // view.
            imageLoader.load(mDevice.getAvatar(), nemoAvatarBgImageView, requestOptions, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Bitmap> target, boolean isFirstResource) {
                    L.i("imageLoaderFaile"+e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    nemoAvatarLoader.loadBigAvatar(NemoCircleSettingActivity.this, mDevice.getAvatar(),
                            nemoAvatarImageView, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
                    return false;
                }
            });
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == 4122) { // add member result
            // 200 reloads the whole circle instead of editing the list. For a 400 reply, error
            // code 7003 gets its own message and every other code gets the generic failure toast.
            if (msg.arg1 == 200) {
                loadNemoCircle();
            } else  if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage)msg.obj;
                if (restMessage.getErrorCode() != 7003) {
                    ToastHelper.showToast(this, getString(R.string.add_members_failed), Toast.LENGTH_SHORT);
                } else {
                    ToastHelper.showToast(this, getString(R.string.error_7003), Toast.LENGTH_SHORT);
                }
            } else {
                ToastHelper.showShortToast(this,R.string.add_members_failed);
            }
            if (todoCount > 1) {
                todoCount--;
            } else {
                hideDialog();
            }
        } else if (msg.what == 4121) { // batch add members result
            if (msg.arg1 == 200) {
                // Inserts the new members ahead of the last two entries, which for the owner are
                // the ADD and DELETE tiles.
                modelColls.addAll(modelColls.size()-2, addedList);
                adapter.setItems(modelColls);
                addedList.clear();
                hideDialog();
            } else {
                addedList.clear();
                hideDialog();
                ToastHelper.showShortToast(this,R.string.add_members_failed);
            }
        } else if (msg.what == 4123) { // delete member result
            L.d("receive msg on activity, msg:4123,msg.arg1" + msg.arg1);
            if (msg.arg1 == 200) {
                if (toRemove != null) {
                    // Removes the first element equal to the instance picked in onRemoveClick,
                    // then refreshes the adapter.
                    modelColls.remove(toRemove);
                    adapter.setItems(modelColls);
                    L.d( "handle msg on activity, msg:" + 4123);
                }
            } else {
                ToastHelper.showShortToast(this, R.string.delete_members_failed);
            }
            hideDialog();
            L.d( "handle msg on activity finished, msg:" + 4123);
        } else if (msg.what == 4105) { // display name change result
            hideDialog();
            if (msg.arg1 == 200) {
                // obj carries the new name; mDevice is updated too, so the next rename dialog
                // starts with it.
                String deviceName = (String) msg.obj;
                setNemoName(deviceName);
                mDevice.setDisplayName(deviceName);
                ToastHelper.showShortToast(this, R.string.prompt_nemo_name_changed);

            } else {
                ToastHelper.showShortToast(this, R.string.prompt_nemo_name_changed_failed);
            }
        } else if (msg.what == 4102) { // unbind result
            hideDialog();
            if (msg.arg1 == 200) {
                ToastHelper.showShortToast(this, R.string.unbind_device_succeed);
                goMainActivity();
            } else if (msg.arg1 == 400) {
                String errorMsg  = null;
                // arg2 holds the error code; any code not listed leaves errorMsg null.
                switch (msg.arg2) {
                    case 4002:
                        errorMsg = "Device this device binded to other user.";
                        break;
                    case 2008:
                        errorMsg = "Invalid Device SN.";
                        break;
                    case 4003:
                        errorMsg = "Device not binded.";
                        break;
                    default:
                        break;
                }
                ToastHelper.showToast(this, errorMsg, Toast.LENGTH_SHORT);
            }
        } else if (msg.what == 4108) { // leave circle result
            hideDialog();
            if(msg.arg1 == 200){
                ToastHelper.showShortToast(this, R.string.exit_circle_succeed);
                goMainActivity();
            }else if(msg.arg1 == 400){
                String errorMsg = null;
                switch (msg.arg2) {
                    case 5001:
                        errorMsg = "nemoId not exist.";
                        break;
                    case 1001:
                        errorMsg = "Invalid parameter";
                        break;
                    default:
                        break;
                }
                ToastHelper.showToast(this, errorMsg, Toast.LENGTH_SHORT);
            }
        } else if (msg.what == 4076 || msg.what == 4077) { // device changed
            if (msg.arg1 == 200) {
                // Only changes for this screen's device are applied; the new avatar URL comes from
                // the message bundle.
                if (msg.getData().getLong("nemoId") == deviceId) {
                    String avatar = msg.getData().getString("avatar");
                    mDevice.setAvatar(avatar);
                    setNemoAvatar(true);
                }
            }
        } else  if (msg.what == 4124) {
            // 4124 and 4103 only trigger a fresh load of the circle.
            loadNemoCircle();
        } else  if (msg.what == 4103) {
            loadNemoCircle();
        } else  if (msg.what == 4109){
            // 200 reloads. A 400 with error code 4108 offers a download prompt, any other 400
            // shows the generic add failure, and any other status shows the same failure.
            if (msg.arg1 == 200) {
                loadNemoCircle();
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage.getErrorCode() != 4108) {
                    ToastHelper.showShortToast(this,R.string.add_members_failed);
                } else {
                    PromptDialogFragment.show(getSupportFragmentManager(), new PromptDialogFragment.ButtonClickListener() {
                                @Override
                                public void onButtonClicked() {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("http://dev.company.example/app"));
                                    startActivity(intent);
                                }
                            }, new PromptDialogFragment.ButtonClickListener() {
                                @Override
                                public void onButtonClicked() {
                                }
                            }, getString(R.string.dialog_alert_title),
                            getString(R.string.scan_error_4108),
                            R.string.go_download, R.string.action_cancel);
                }
            } else {
                ToastHelper.showShortToast(this,R.string.add_members_failed);
            }
        }

        // Runs after the if-chain, so a 4076 message is handled twice: above for the avatar
        // change, and here to hide the upload dialog and report a failed upload.
        switch (msg.what){
            case 4076: // avatar upload result
                hideDialog();
                if(msg.arg1!=200){
                    ToastHelper.showShortToast(this, R.string.upload_picture_failure);
                }
                break;
            default:
                break;
        }
    }

    /**
     * user onActionClick event, add nemo or member or remove.
     */
    @Override
    public void onActionClick(NemoCircleCollModel item) {
        // ADD opens the member selector (request 1) for the owner or a privacy holder, and always
        // leaves remove mode. DELETE turns remove mode on for every tile.
        if(item.getActionType() == NemoCircleCollModel.ActionType.ADD) {
            if (isMyDevice || loginUserHasPrivacy) {
                Intent intent = new Intent(this, NemoCircleSelectMemberActivity.class);
                // Copied so that adding the circle's own device for the selector does not change
                // the grid's list.
                ArrayList<NemoCircleCollModel> tempList = new ArrayList<>(modelColls);
                tempList.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(),
                        item.isActionPrivacyMode()));
                intent.putParcelableArrayListExtra("key_data_list",
                        tempList);
                intent.putExtra("m_requester_id", nemoCircle.getNemo().getId());
                intent.putExtra("m_nemo_device", (Parcelable) nemoCircle.getNemo());
                intent.putExtra("m_circle_id", nemoCircle.getId());
                startActivityForResult(intent, 1);
            }
            removeMode = false;
            setRemoveMode();
        } else if (item.getActionType() == NemoCircleCollModel.ActionType.DELETE) {
            removeMode = true;
            setRemoveMode();
        }
    }

    /**
     * user onItemClick event, device or member detail.
     */
    @Override
    public void onItemClick(NemoCircleCollModel item) {
        // Any user tile opens that user's detail; a device tile opens only when the login user is
        // the circle manager.
        if (item.getType() == NemoCircleCollModel.Type.USER) {
            goUserOperation(item.getUserProfile(), item.getUserProfile().getId()
                    == loginUser.getId(), loginUser.getId() == nemoCircle.getManager()
                    .getId(), true);
        } else if (item.getType() == NemoCircleCollModel.Type.NEMO) {
            if (nemoCircle.getManager().getId() == loginUser.getId()) {
                goNemoOperation(item.getUserDevice());
            }
        }
    }

    @Override
    public void onRemoveClick(NemoCircleCollModel item) {
        // Takes the first entry with the same type and data id. The 4123 handler then
        // removes that entry from the list.
        toRemove = null;
        for (NemoCircleCollModel model : modelColls) {
            if (model.getType() == item.getType() && model.getDataId() == item.getDataId()) {
                toRemove = model;
                break;
            }
        }
        // Shows the loading dialog only when a match was found; the outcome arrives as message
        // 4123.
        if (toRemove != null) {
            popupDialog(R.string.loading);
            try {
                getAIDLService().deleteNemoCircleMember(nemoCircle.getNemo().getId(), toRemove.getDataId(),
                        toRemove.getTypeString());
            } catch (RemoteException e) {
                hideDialog();
                ToastHelper.showShortToast(this, R.string.delete_members_failed);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        // Each lookup has its own try block, so one failed call does not skip the later ones.
        try {
            loginUser = aidlService.getLoginUser();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            // This local shadows the field; the field itself is filled later by the load task,
            // which looks the circle up again by circleId.
            NemoCircle nemoCircle = aidlService.getNemoCircleByDeviceId(
                    deviceId);
            if (nemoCircle != null) {
                circleId = nemoCircle.getId();
                title = nemoCircle.getNemo().getDisplayName();
                nemoNumber =  nemoCircle.getNemo().getNemoNumber();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
          mUserDeviceConfig = getAIDLService().getUserDeviceConfigById(deviceId);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        try{
            mDevice =getAIDLService().getUserDevice(deviceId);
        }catch (RemoteException e){
            e.printStackTrace();
        }

        if(mDevice != null && loginUser != null){
            // The device counts as the login user's when its profile id equals the login user's
            // id; if either is missing, isMyDevice stays false.
            isMyDevice = mDevice.getUserProfileID() == loginUser.getId();
        }

        optButtonText.setText(isMyDevice ? R.string.unbind_device : R.string.exit_device);
        if (mDevice != null) {
            ((TextView) findViewById(R.id.option_text)).setText(this.getString((this.mDevice.getConfig().isHasObserverPermission() ? R.string.cmr_action_watch_text : R.string.make_call_text )));
        }

        avatarSet.setVisibility(isMyDevice ? View.VISIBLE : View.INVISIBLE);
        // For non-owners the edit icon is hidden and the title is aligned to the right edge with a
        // 35-pixel right margin.
        if (!isMyDevice) {
            mEditorImageView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleLayoutParams.setMargins(0,0,35,0);
            nemoCircleTitle.setLayoutParams(titleLayoutParams);
        }else{
            mEditorImageView.setVisibility(View.VISIBLE);
        }
        // The change-manager row is hidden in every case here.
        changeManagerLayout.setVisibility(View.GONE);
        if (title != null) {
            nemoCircleTitle.setText(title);
        }
        if ( nemoNumber != null) {
            nemoCircleNumber.setText(nemoNumber);
        }

        // Started last, so isMyDevice, circleId and loginUser are set before the background code
        // reads them.
        loadNemoCircle();
    }

    /**
     * check whether the login user has privacy in the circle.
     */
    private boolean checkLoginUserHasPrivacy(NemoCircle circle) {
        // The manager always has privacy. Otherwise the first user entry matching the login user
        // decides, a null privacy counts as false, and a login user not found in the list gets
        // false. loginUser must be non-null.
        if (circle != null) {
            if (circle.getManager().getId() == loginUser.getId()) {
                return true;
            }
            for (UserNemoCircle up : circle.getUsers()) {
                if(up.getUser() == null) {
                    L.e( "up.getUser() is null !, up:" + up);
                    continue;
                }
                if (up.getUser().getId() == loginUser.getId()) {
                    if (up.getPrivacy() == null) {
                        return false;
                    } else {
                        return up.getPrivacy();
                    }
                }
            }
        }
        return false;
    }

    private NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long deviceId) {
        // Returns null when the service is not bound or the call fails, which keeps the red tip
        // hidden.
        IServiceAidl iService = getAIDLService();
        if (iService == null) {
            return null;
        }
        try {
            return iService.getNettoolAdvice(deviceId);
        } catch (RemoteException e) {
            L.e("error call hasUnreadNemoNettoolAdvice", e);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is the gallery pick and request 1 the camera capture; both pass the image to
        // the JPEG crop. Request 3 carries the resulting bitmap in the "data" extra.
        if(requestCode == 2){
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    CommonUtils.cropJpegImage(this, uri, "type_gallery");
                }
            }
        }else if(requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = FileUtils.getFileUri(this, tempFile);
                // The camera result is used only when external storage is mounted and the temp
                // file exists; otherwise a storage toast is shown.
                if (hasSdcard() && (tempFile != null) && uri != null) {
                    CommonUtils.cropJpegImage(this,uri,"type_camera");

                } else {
                    ToastHelper.showShortToast(this, R.string.sdcard_not_found);
                }
            }
        } else if(requestCode == 3){
            if (data != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    byte[] bytes = BitmapUtil.toByteArray(bitmap);
                    if (bytes != null) {
                        try {
                            // The upload dialog stays up until the 4076 reply; a RemoteException
                            // is ignored and leaves it showing.
                            popupDialog(R.string.uploading_nemo_avatar);
                            getAIDLService().uploadNemoAvatar(deviceId, bytes);
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
            // The temp photo is deleted once request 3 returns, whether or not an upload was
            // started.
            if (tempFile != null && !tempFile.delete()) {
                L.e("del file error");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * gallery pick image
     */
    private void fromGallery() {
        // The picked image comes back as request 2.
        Intent localIntent = new Intent("android.intent.action.PICK");
        localIntent.setType("image/*");
            startActivityForResult(localIntent, 2);
    }

    /**
     * take picture from camera.
     */
    private void fromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when external storage is not mounted.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            // The file is recreated empty so the camera writes to a fresh file; if creation fails
            // the camera is not started.
            if (tempFile.exists()) {
                L.i("delete temp file");
                tempFile.delete();
            }
            try {
                tempFile.createNewFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(this, tempFile));
                startActivityForResult(intent, 1);
            } catch (IOException e) {
                e.printStackTrace();
                L.e("create temp file io error");
            }

        }

    }

    /**
     * check sdcard if exit
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as available; read-only or absent storage returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * mark the nettool advice as read.
     */
    private void updateNemoNettoolAdvice2HasRead() {
        // When the service is unbound the method returns early, so the red tip stays visible.
        IServiceAidl iService = getAIDLService();
        if (iService == null) {
            return;
        }
        try {
            iService.updateNemoNettoolAdvice2HasRead(deviceId);
        } catch (RemoteException e) {
            L.e("error call hasUnreadNemoNettoolAdvice", e);
        }
        // The tip is hidden even if the remote call threw.
        mNemoSettingRedtipImageView.setVisibility(View.GONE);
    }

    private void setRemoveMode() {
        // The flag is set on every model, action tiles included, and the adapter is then refreshed
        // with the same list.
        for (NemoCircleCollModel nemoCircleCollModel : modelColls) {
            nemoCircleCollModel.setActionRemoveMode(removeMode);
        }
        adapter.setItems(modelColls);
    }
    private void updateUserDeviceConfig(Config config){
        try {
            getAIDLService().updateUserDeviceConfig(config);
        }catch (RemoteException e){

        }
    }

}
