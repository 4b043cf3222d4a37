/*
 * Saves one key event, passed in the launching intent, to the circle album, either shared or saved
 * only, and then waits for the result as a message. onCreate reads the event and the user id,
 * preselects the last stored mode from LocalConfigPreference, and wires the two option icons so
 * they flip mShareBoolean. The save button formats the event's start time and calls SetFavorities,
 * which stores the mode and sends the request through the AIDL service. The outcome arrives later
 * in onMessage as what 4044, and onSetFavoriteResult shows a toast and closes the screen for every
 * arg1 except 40001.
 */
package com.valvirex.android.activity.business;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.utils.imagecache.ImageLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for saving a key event to the circle album, either shared or saved only.
 */
public class SaveToNemoCircleAlbum extends BaseMobileActivity {

    /**
     * Event read from the M_SHARE_DATA extra. onCreate finishes the screen when it is missing, so
     * the later handlers can assume it is set.
     */
    private KeyNemoEvent mKeyEvent;
    private ImageView mEventThumbnail;
    private Button mSaveButton;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private LocalConfigPreference localConfigPreference;
    /**
     * Sent as the share flag to setFavorite and stored as the recording mode. The stored mode and
     * the two option listeners change it.
     */
    private Boolean mShareBoolean = true;
    // select share to circle or save only
    private ImageView mSelectShare;
    private ImageView mSelectSaveOnly;
    // user id of the event
    private long m_userId;

    /**
     * Intent extra key under which the caller passes the KeyNemoEvent parcelable.
     */
    public static final String M_SHARE_DATA = "m_sharedata";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveto_nemocircle_album);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        localConfigPreference = new LocalConfigPreference(this);
        // user id of the event
        m_userId = getIntent().getLongExtra("nemo_event_user_id", -1);
        // Defaults to -1 when the extra is absent. The id is handed to the preference object
        // before any mode is read from it or written to it.
        localConfigPreference.setUserId(m_userId);
        mKeyEvent = getIntent().getParcelableExtra(M_SHARE_DATA);
        // Without the event there is nothing to show or save. Returning here keeps the listeners
        // and the thumbnail code below from touching a null event.
        if (mKeyEvent == null) {
            finish();
            return;
        }

        mEventThumbnail = (ImageView) findViewById(R.id.key_event_thumbnail);
        // select to share
        mSelectShare = (ImageView) findViewById(R.id.select_share);
        mSelectShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tapping an option only changes the flag and the icons; nothing is stored until
               // the save button is pressed.
               mShareBoolean = true;
                mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
                mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
            }
        });

        mSelectSaveOnly = (ImageView) findViewById(R.id.select_save_only);
        mSelectSaveOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareBoolean = false;
                mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
                mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
            }
        });

        // The icons and the share flag follow the stored mode. If the mode matches neither type, the layout's
        // own icons stay.
        if (localConfigPreference.getRecordingMode() == LocalConfigPreference.SaveRecodingMode.SHARE.getType()) {
            // SHARE keeps the default true flag, so only the icons change here.
            mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
            mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
        } else if (localConfigPreference.getRecordingMode() == LocalConfigPreference.SaveRecodingMode.SAVE_ONLY.getType()) {
            mShareBoolean = false;
            mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
            mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
        }

        mSaveButton = (Button) findViewById(R.id.share_circle_button);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern comes from a string resource, and Locale.US keeps the formatted text
                // independent of the device locale.
                DateFormat format = new SimpleDateFormat(
                        SaveToNemoCircleAlbum.this.getString(R.string.vod_file_date_format), Locale.US);
                // Date treats getStartTime as epoch milliseconds; the formatted text is sent along
                // with the request.
                String formatDateTime = format.format(new Date(mKeyEvent.getStartTime()));

                SetFavorities(mKeyEvent, formatDateTime);
            }
        });

        // With no thumbnail the placeholder drawable is set directly. Otherwise the loader fetches
        // the URL built from the thumbnail and the file id, and is given the same drawable as its
        // resource.
        if (mKeyEvent.getThumbnail() != null) {
            mImageLoader.displayUrlWithResource(
                    UrlManager.getInstance().getThumbnailUrl(mKeyEvent.getThumbnail(), mKeyEvent.getFileId()),
                    mEventThumbnail, R.drawable.bg_cell_state_small);
        } else {
            mEventThumbnail.setImageResource(R.drawable.bg_cell_state_small);
        }

    }

    /**
     * Stores the current choice so the next visit preselects it, then sends the event id, its
     * device, the formatted time and the share flag. The result is not returned here; it comes
     * back as a message handled by onSetFavoriteResult. A RemoteException is only printed, so the
     * screen stays open and shows no toast.
     */
    private void SetFavorities(KeyNemoEvent mKeyEvent, String formatDateTime) {
        // remember the chosen recording mode
        LocalConfigPreference.SaveRecodingMode type = mShareBoolean ? LocalConfigPreference.SaveRecodingMode.SHARE : LocalConfigPreference.SaveRecodingMode.SAVE_ONLY;
        localConfigPreference.setRecordingMode(type.getType());

        long favoriter = mKeyEvent.getId();
        long deviceid = mKeyEvent.getDevice();

        try {
            getAIDLService().requestFavorities(deviceid, favoriter, formatDateTime, mShareBoolean);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);

    }

    /**
     * arg1 200 shows the success toast and closes the screen. 3900 and every other code except
     * 40001 show the already-shared text and close it. 40001 leaves the screen open.
     */
    private void onSetFavoriteResult(Message msg) {
        if (msg.arg1 == 200) {
            ToastUtil.show(this, R.string.save_success_to_album);
            finish();
        }else if (msg.arg1 == 3900) { // already shared
            ToastUtil.show(this, R.string.vod_already_shared);
            finish();
        }else if (msg.arg1 == 40001) { // no toast, stay on this screen

        }
        else {
            ToastUtil.show(this, R.string.vod_already_shared);
            finish();
        }

    }

    @Override
    protected void onMessage(Message msg) {
        // Only message 4044 is handled here; every message, this one included, is still passed on
        // to the base class.
        if (msg.what == 4044) {
            onSetFavoriteResult(msg);
        }
        super.onMessage(msg);
    }

}
