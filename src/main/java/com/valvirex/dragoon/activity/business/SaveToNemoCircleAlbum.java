/*
 * Lets the user save a key event to the circle album, either shared or save-only. onCreate takes a
 * KeyNemoEvent from the intent and closes at once without one; it then shows the event's thumbnail
 * and presets the share choice from LocalConfigPreference, and the two icons flip mShareBoolean
 * and their check images. The save button formats the event's start time and passes it to
 * SetFavorities, which writes the choice back to preferences and asks the service to mark the
 * event as a favorite. The outcome arrives in onMessage as message 4044, and onSetFavoriteResult
 * shows a toast and closes for every result except 40001.
 */
package com.valvirex.dragoon.activity.business;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.utils.image.ImageLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvirex.android.config.LocalConfigPreference;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;

import api.IServiceAidl;

import network.http.HttpClient;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveToNemoCircleAlbum extends BaseMobileActivity {
    public static final String M_SHARE_DATA = "m_sharedata";
    private ImageLoader mImageLoader = ImageLoader.getInstance();


    private Button mSaveButton;
    private ImageView mEventThumbnail;
    private LocalConfigPreference localConfigPreference;
    /**
     * Read from the intent, with -1 when absent, and set on the preference object before the share
     * type is read or written.
     */
    private long m_userId;
    /**
     * Defaults to sharing. The stored choice and the two icon click handlers change it.
     */
    Boolean mShareBoolean = true;
    ImageView mSelectShare,mSelectSaveOnly;
    KeyNemoEvent mKeyEvent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveto_nemocircle_album);
        localConfigPreference = new LocalConfigPreference(this);
        m_userId = getIntent().getLongExtra("nemo_event_user_id",-1);
        localConfigPreference.setUserId(m_userId);
        mKeyEvent = getIntent().getParcelableExtra(M_SHARE_DATA);
        // Returning here skips all view setup, so no click handler can run against a null event.
        if(mKeyEvent == null){
            finish();
            return;
        }
        mEventThumbnail = (ImageView)findViewById(R.id.key_event_thumbnail);
        mSelectShare  = (ImageView) findViewById(R.id.select_share);
        mSelectShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareBoolean  = true;
                mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
                mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);

            }
        });
        mSelectSaveOnly =  (ImageView) findViewById(R.id.select_save_only);
        mSelectSaveOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mShareBoolean = false;
                mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
                mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);

            }
        }); if(localConfigPreference.getShareType() == LocalConfigPreference.ShareType.SHARE.getType()){
            mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
            mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);

        }else if(localConfigPreference.getShareType() == LocalConfigPreference.ShareType.SAVE_ONLY.getType()){
            mShareBoolean = false;
            mSelectShare.setImageResource(R.drawable.icon_nemo_circle_select_mem_uncheck);
            mSelectSaveOnly.setImageResource(R.drawable.icon_nemo_circle_select_mem_check);
        }
        mSaveButton = (Button) findViewById(R.id.share_circle_button);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pattern comes from resources and the formatting uses Locale.US, so the
                // result does not change with the device locale. The start time is taken as epoch
                // milliseconds, and the formatted text is the path argument of SetFavorities.
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.vod_file_date_format), Locale.US);
                String date = sdf.format(new Date(mKeyEvent.getStartTime()));


                SetFavorities(mKeyEvent,date);
            }
        });
        if(mKeyEvent.getThumbnail()!=null){
            URI thumbnailUri = HttpClient.buildUri(ApiUris.getThumbnailUrl(mKeyEvent
                    .getThumbnail(), mKeyEvent.getId()), null);
            mImageLoader.displayImage(thumbnailUri.toString(), mEventThumbnail,
                    R.drawable.bg_cell_state_small);
        }else{
            mEventThumbnail.setImageResource(R.drawable.bg_cell_state_small);
        }
    }

    /**
     * The share choice is saved to preferences before the remote call, so it is remembered even
     * when setVodFavorite throws. A RemoteException is only printed and the screen stays open.
     */
    final  void SetFavorities(KeyNemoEvent keyNemoEvent,String path){
        localConfigPreference.setShareType
                (mShareBoolean?LocalConfigPreference.ShareType.SHARE.getType():LocalConfigPreference.ShareType.SAVE_ONLY.getType());
        long eventId = keyNemoEvent.getId();
        long deviceId = keyNemoEvent.getDevice();
        try {
            getAIDLService().setVodFavorite(deviceId, eventId,path,mShareBoolean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        super.onViewAndServiceReady(aidlService);
    }

    /**
     * 200 shows the saved toast and 3900 the already-shared toast, and both close the screen.
     * 40001 does nothing and leaves it open. Any other code also shows the already-shared toast
     * and closes.
     */
    private void onSetFavoriteResult(Message msg){

        if( msg.arg1 == 200){
            ToastUtils.showToast(R.string.save_success_to_album);
            finish();
        }else if(msg.arg1 == 3900){
            ToastUtils.showToast( R.string.vod_already_shared);
            finish();
        }else if(msg.arg1 == 40001){
            //skip this error status
        }else{
            ToastUtils.showToast( R.string.vod_already_shared);
            finish();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what){
            case 4044: //设置这次vod为收藏
                onSetFavoriteResult(msg);
                break;


        }
        // Runs for every message, including 4044 after it has been handled here.
        super.onMessage(msg);
    }
}
