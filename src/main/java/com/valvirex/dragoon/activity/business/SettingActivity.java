/*
 * Builds the settings screen and wires each row to its destination: web pages built from server
 * URLs, feedback, the user guide, debugging, recommended downloads, and a confirm dialog that
 * dials the service line. Tapping the version row starts an upgrade check. Its listener reports
 * back on the UI thread, hides the progress dialog and makes the row clickable again. The log
 * uploader and the new-feature red dot are set up only in onViewAndServiceReady, so a long press
 * on the logo does nothing before then. Opening the new-feature page marks features as read and
 * asks the service to reset.
 */
package com.valvirex.dragoon.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.utils.UploadLogUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ServiceAidl;
import api.prefs.VersionPrefs;

import business.BaiduLocationManager;

import dialog.ConfirmDialog;

import com.valvirex.app.config.DebugMode;
import com.valvirex.android.util.ErrorToast;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.AppBaseActivity;
import com.valvirex.dragoon.activity.business.actions.RecommendDownloadActivity;
import com.valvirex.dragoon.activity.login.UserGuideActivity;
import com.valvirex.dragoon.utils.NewFeatureUtils;
import com.valvirex.dragoon.utils.UpgradeUtil;
import com.baidu.location.BDLocation;
import com.readystatesoftware.viewbadger.BadgeView;

import app.urls.ServerUrls;

import java.net.URI;

public class SettingActivity extends AppBaseActivity {
	

	/**
	 * Disabled while a version check runs and enabled again by the check listener.
	 */
	LinearLayout mSettingVersionLayout;
	UpgradeUtil upgradeUtil;
	VersionPrefs mVersionPrefs;
	/**
	 * Stays null until onViewAndServiceReady runs, which is why the logo listener checks it before
	 * uploading.
	 */
	UploadLogUtil uploadLogUtil;
	private LinearLayout mDebugLayout;
	private ImageView mNewFeatureRedtipView;
	private NewFeatureUtils newFeatureUtils;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		mVersionPrefs = new VersionPrefs(this);
		newFeatureUtils = new NewFeatureUtils(this);
		upgradeUtil = new UpgradeUtil(this,getFragmentManager());
		setTitle(R.string.setting_label);
		mNewFeatureRedtipView = (ImageView) findViewById(R.id.newfeature_redtip);
	
		// A press held longer than five seconds on the logo uploads the logs
		findViewById(R.id.nemo_logo).setOnTouchListener(new View.OnTouchListener(){
			// Time of the last ACTION_DOWN on the logo, kept per listener instance.
			long then = 0;
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					then = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Long now = System.currentTimeMillis();
					// The hold must be strictly longer than 5000 ms. A press at 1000 and a release
					// at 6500 give 5500 and upload, but a release at 6000 gives exactly 5000 and
					// does not. The archive name ends with the app's version name.
					if (now - then > 5000 && uploadLogUtil != null) {
						uploadLogUtil.startZipUploadLogs("Android_feedback_"+ VersionUtil.getVersionName(SettingActivity.this));
					}
				}
				// The listener returns false, so it never consumes the touch event.
				return false;
			}
		});
	
		upgradeUtil.setCheckVersionListener(new UpgradeUtil.CheckVersionListener() {
			@Override
			public void onCheckedResult(final boolean newVersionFund) {
				// onCheckedResult may run off the UI thread, so all view and dialog work is posted
				// with runOnUiThread.
				runOnUiThread(new Runnable(){ 
					@Override
					public void run(){
						hideDialog();
						// A toast appears only when no new version was found. Either way the row
						// becomes clickable again.
						if (!newVersionFund) {
							ErrorToast.showToast(R.string.string_version_newest);
						}
						mSettingVersionLayout.setClickable(true);
					}					
				});
			}
		});
		
		findViewById(R.id.layout_newfeature).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The feature is marked as read before the page opens, so the red dot is already
				// gone when the user returns.
				updateNewfeature2Read();
				String uriString = ServerUrls.getNewFeatureUri().toString();
				Intent intent = new Intent(SettingActivity.this, WebPageActivity.class);
				intent.putExtra("webpageactivity.key.url", uriString);
				intent.putExtra("webpageactivity.key.title",getString(R.string.newfeature));
				startActivity(intent);
			}
		});

		findViewById(R.id.layout_service_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alartServicePhone();
			}
		});
		
		findViewById(R.id.layout_live_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String channel = DebugMode.getChannel();
				BDLocation bdLocation = BaiduLocationManager.instance().getBdLocation();
				// The two BDLocation values are turned into decimal strings and sent together with
				// the build channel. This reads the singleton's current location, whatever it
				// holds at the moment of the click.
				final URI uri = ServerUrls.getLiveServiceUri(
						Double.toString(bdLocation.e()),
						Double.toString(bdLocation.d()),
						channel);
				final Intent intent = new Intent(SettingActivity.this, WebPageActivity.class);
				intent.putExtra("webpageactivity.key.url", uri.toString());
				startActivity(intent);
			}
		});
		
		findViewById(R.id.action_item_faq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String uriString = ServerUrls.getFaqUri(
						VersionUtil.getVersionName(SettingActivity.this),
						Build.MANUFACTURER + Build.MODEL,
						Build.VERSION.RELEASE).toString();
				final Intent intent = new Intent(SettingActivity.this, BBSWebPageActivity.class);
				intent.putExtra("bbs.key.url", uriString);
				intent.putExtra("bbs.key.title", getString(R.string.nemo_faq));
				startActivity(intent);
			}
		});

		findViewById(R.id.action_recommend_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    Intent intent = new Intent(SettingActivity.this, RecommendDownloadActivity.class);
                SettingActivity.this.startActivity(intent);
			}
		});
		
		mDebugLayout = (LinearLayout) findViewById(R.id.layout_profile_debug);
		// The click listener below is attached either way, but the row can only be reached when
		// debug mode makes it visible.
		if (DebugMode.isEnabled()) {  
			mDebugLayout.setVisibility(View.VISIBLE);
		}else {  
			mDebugLayout.setVisibility(View.GONE);
		}
		mDebugLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,DebuggingActivity.class);
				startActivity(intent);
			} 
		});
		
		findViewById(R.id.settting_service_lisence).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String uriString = ServerUrls.getTosUri().toString();
				Intent intent = new Intent(SettingActivity.this,WebPageActivity.class);
				intent.putExtra("webpageactivity.key.url", uriString);
				startActivity(intent);
			} 
			
		});
		
		findViewById(R.id.settting_nemo_web).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String uriString = ServerUrls.getOfficialSiteUri().toString();
				Intent intent = new Intent(SettingActivity.this,WebPageActivity.class);
				intent.putExtra("webpageactivity.key.url", uriString);
				startActivity(intent);
			} 
		});
		
		findViewById(R.id.setting_userguide_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUserGuide();
			}
		});
		
		findViewById(R.id.setting_layout_feedback).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,FeedbackActivity.class); 
				startActivity(intent);
			} 
		});
		
		mSettingVersionLayout = (LinearLayout)findViewById(R.id.setting_version_layout);
		mSettingVersionLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing clickable blocks overlapping checks until the listener runs. The
				// checked flag in the prefs is reset before the forced check starts.
				mSettingVersionLayout.setClickable(false);
				popupDialog(R.string.checking_new_version);
				mVersionPrefs.setVersionChecked(false);
				upgradeUtil.checkVersion(true);
			} 
		});

		TextView versionText = (TextView) findViewById(R.id.setting_version_current);
		// When the prefs record a newer version, the status text is cleared and a "NEW" badge is
		// attached to that view. Otherwise the text reads as up to date.
		if (mVersionPrefs.hasNewVersion()) {
			versionText.setText("");
			
			BadgeView badgeView = new BadgeView(this, versionText,true);
			badgeView.setText("NEW");
			badgeView.c(6);
			badgeView.a();
		} else {
			versionText.setText(R.string.string_version_newest);
		}
		
		String version = VersionUtil.getVersionName(this);
		TextView versionLabel = (TextView) findViewById(R.id.setting_version_label);
		// The label puts the current version name into a formatted string resource.
		versionLabel.setText(getString(R.string.string_nemo_at_home, version));

		String servicePhone = ServerUrls.getServiceLine();
		// An empty service line from the server leaves the layout's own text in place.
		if (!servicePhone.isEmpty()) {
			((TextView)findViewById(R.id.service_number_text)).setText(servicePhone);
		}
		
	}

	@Override
	protected void onViewAndServiceReady(final ServiceAidl service) {
		// The uploader is created only once the service is ready, and it is aimed at the debug log
		// upload URL.
		uploadLogUtil = new UploadLogUtil(this, null, ServerUrls.getDebugLogUploadUri().toString(), UploadLogUtil.UploadType.UploadTypeLog);
		mNewFeatureRedtipView.setVisibility(newFeatureUtils.hasNewFeature() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The red dot is hidden unconditionally. The read flag and resetNettool are touched only when
	 * a new feature is pending. If no service is bound, the reset is skipped, and a
	 * RemoteException is only printed.
	 */
	final void updateNewfeature2Read() {
		mNewFeatureRedtipView.setVisibility(View.GONE);
		if (newFeatureUtils.hasNewFeature()) {
			newFeatureUtils.updateNewfeature2Read();
			ServiceAidl sa = getAIDLService();
			if (sa != null) {
				try {
					sa.resetNettool();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Shows a confirm dialog with the number and service hours, and dials only when the confirm
	 * button is pressed.
	 */
	final void alartServicePhone() {
		String servicePhone = ServerUrls.getServiceLine();

		// Falls back to the bundled number resource when the server gives none.
		if (servicePhone.isEmpty()) {
			servicePhone = getString(R.string.service_phone_number);
		}
		final String phone = servicePhone;

		ConfirmDialog.show(getFragmentManager(),new ConfirmDialog.ConfirmDialogListener(){
			@Override
			public void onButtonClicked() {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
						+ phone.replace("-","")));
				startActivity(intent);	
			}
		}, null, getString(R.string.service_phone), servicePhone +"\n" + getString(R.string.service_phone_time), R.string.service_phone_daile, R.string.action_cancel);

	}

	final void openUserGuide() {
		startActivity(new Intent(this, UserGuideActivity.class));
	}
	

	/**
	 * Passes every message to the base class and adds no handling of its own.
	 */
	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
	}

}
