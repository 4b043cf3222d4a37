/*
 * Shows the launch screen, then sends the user to a first-run guide, the login screen or the main
 * screen, carrying a joinroom deep link through to the main screen. Work waits for the base
 * activity's service: onServiceConnected starts StartupTask, which asks the service off the main
 * thread whether login is needed and which welcome to show, and its onPostExecute routes the
 * result. onResume decodes the link into pendingAction, which goToNextScreen reads and then
 * clears. A shown welcome image leads on through the skipRunnable timer or, when clickable,
 * through a web page whose return also calls goToNextScreen.
 */
package com.valvirex.dragoon.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.utils.DeviceUtil;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.valvirex.android.device.DeviceInfo;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.jalrovik.base.utils.CommonUtils2;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.activity.login.LaunchUserGuideActivity;
import com.valvirex.dragoon.api.ApiUris;

import api.IServiceAidl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SplashActivity extends BaseMobileActivity {
    private static final String JOIN_ROOM_ACTION = "joinroom";
    private static final String NUMBER_PARAM = "number=";
    private static final String NAME_PARAM = "name=";
    private static final String PWD_PARAM = "pwd=";

    /**
     * Request code for the welcome web page; onActivityResult moves on for this code whatever the
     * result code is, so backing out of the page also continues.
     */
    private final int requestCode = 200;
	
	/**
	 * Custom encapsulation of the startup state.
	 */
	private class StartupState {
		/**
		 * Starts false, so when checkNeedLogin throws, the user is sent to login.
		 */
		private boolean loggedIn;
		/**
		 * Left null unless the welcome is inside its time window, has not been shown today and is
		 * stored as a local file.
		 */
		private WelcomeOperation welcome;

		public boolean isLoggedIn() {
			return loggedIn;
		}

		public void setLoggedIn(boolean loggedIn) {
			this.loggedIn = loggedIn;
		}

		public WelcomeOperation getWelcome() {
			return welcome;
		}

		public void setWelcome(WelcomeOperation welcome) {
			this.welcome = welcome;
		}
	}
	
	/**
	 * Async task loads the application's startup using a given application service.
	 */
	private final class StartupTask extends AsyncTask<Void, Integer, StartupState> {

		/**
		 * Runs off the main thread; every service call here is a blocking binder call whose
		 * RemoteException is printed and swallowed, leaving the state's defaults.
		 */
		@Override
		protected StartupState doInBackground(Void... params) {
			StartupState startState = new StartupState();
			try {
				if (getPackageManager().getApplicationInfo(
						getPackageName(), PackageManager.GET_META_DATA) != null) {
					getApplicationContext();
				}
			} catch (PackageManager.NameNotFoundException e) {
				L.e("got appinfo error");
			}
			
			// Integer division drops the last five digits: a version code of 2130500 gives 21.
			final int versionCode = DeviceUtil.getVersionCode() / 100000;

	        final int cpuCount = Runtime.getRuntime().availableProcessors();
	        final String imei = DeviceUtil.getImei();

			DeviceInfo info = new DeviceInfo(getApplication());
			info.setVersionCode(versionCode);
			info.setCpuCount(cpuCount);
			info.setImei(imei);
			
			try {
				L.d("SplashActivity, checkNeedLogin");
				boolean needLogin=getAIDLService().checkNeedLogin();
				L.d("SplashActivity, checkNeedLogin:"+needLogin);
				startState.setLoggedIn(!needLogin);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			WelcomeOperation welcome = null;
			try {
				welcome = getAIDLService().getWelcomeOperation();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			long currentTime = System.currentTimeMillis();
			// 时间不在展示时间内不显示
			if (welcome!=null && welcome.getStartTime() > currentTime || welcome!=null && welcome.getExpireTime() <= currentTime){
				welcome = null;
			}
			
			// 时间在展示时间内
			if (welcome!=null){
				boolean isShowed=false;
				// 每天显示一次的处理
				if (welcome.getFrequency()==OperationActivity.OperationActivityFrequency.ONE_TIMES_ONE_DAY.getValue()){
					long lastShowTime=welcome.getLastShowTime();
					if (lastShowTime!=0L){
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						try {
							if (format.format(new Date(lastShowTime)).equals(format.format(new Date()))){
								isShowed=true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if (!isShowed){
					// Only an existing local file is used: a value starting with http in any case,
					// or a path with no file, leaves the welcome out and the default background
					// shows; getImage1 must not be null here.
					if (!welcome.getImage1().toLowerCase().startsWith("http") && new File(welcome.getImage1()).exists()){
						startState.setWelcome(welcome);
					}
				}
			}
			

			return startState;
		}

		@Override
		protected void onPostExecute(StartupState result) {
			handleStartupResult(result);
		}

		/**
		 * The login result is copied onto the activity so skipRunnable and onActivityResult, which
		 * run later, route with the same value.
		 */
		protected void handleStartupResult(StartupState result) {
			final Boolean loggedIn = result.isLoggedIn();
			SplashActivity.this.loggedIn = loggedIn;
			
			// A count of -1 marks the first launch; it then becomes 0, so the guide opens once and
			// the login and welcome results are not used on that run.
			SharedPreferences sp =getSharedPreferences("count", Context.MODE_PRIVATE);
			int count = sp.getInt("count", -1);
			L.d("SplashActivity, count:"+count+",result:"+loggedIn+",Welcome:"+(result.getWelcome()!=null));
			
			//首次启动进入新人向导界面
			if (count == -1) {
				
				Intent i = new Intent();
				i.setClass(getApplicationContext(), LaunchUserGuideActivity.class);
				startActivity(i);
				finish();
				
				// finish() only marks the activity to end, so the preference is still written
				// after it.
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("count", count + 1);
				edit.commit();
				super.onPostExecute(result);
			} else {
				// With a welcome, moving on is left to showWelcome: its timer, a click followed by
				// return from the web page, or a duration of zero.
				if (result.getWelcome() != null){
					welcome= result.getWelcome();
					showWelcome();
				}else{
					showDefaultBackground();
					goToNextScreen(loggedIn);
					super.onPostExecute(result);
				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		L.i("SplashActivity onCreate.");
	}

	@Override
	protected void onResume() {

		if(mainLaunched){
			startActivity(new Intent("intent.nemo.main.activity"));
		} else {
			Intent intent = getIntent();
			Uri uri = intent.getData();
			// Splitting on the scheme prefix leaves the Base64 text in separated[1]; a URI without
			// that prefix gives one part and pendingAction keeps its earlier value, as it does
			// when decoding fails.
			if (uri != null) {
				// 链接格式：xiaoyu-ol://base64(参数)
				String[] separated = uri.toString().split("xiaoyu-ol://");
				if (separated.length >= 2 && separated[1] != null) {
					byte[] data = null;
					try {
						data = Base64.decode(separated[1], Base64.DEFAULT);
					} catch (Exception e) {
						L.e("Base64 dec error",e);
					}
					if (data != null) {
						try {
							pendingAction = new String(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							L.e("String to byte error",e);
						}
					}
					L.i("actionString = "+pendingAction);
				}
			} else {
				// With no URI, any earlier action is dropped.
				pendingAction = null;
			}
		}
		super.onResume();
	}

	@Override
	protected void onServiceConnected(IServiceAidl service) {
		super.onServiceConnected(service);
		L.i("SplashActivity, onServiceConnected");


		// handler is created after execute(), which is enough because onPostExecute, and so
		// showWelcome's postDelayed, runs later on this same main thread, after this method
		// returns.
		new StartupTask().execute();
		handler= new Handler();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Returns the text after the first occurrence of key not preceded by a letter or digit (so
	 * "pwd=" skips "userpwd="), up to the next "&", or null. A key at position 0 counts as absent.
	 * For example, "joinroom&number=123&pwd=9&name=abc" with "number=" gives "123".
	 */
	private String extractParam(String allParam, String key){
		return CommonUtils2.extractParam(allParam, key);
	}
	
	private boolean loggedIn;
	WelcomeOperation welcome;
	boolean mainLaunched=false;
	Handler handler;
	/**
	 * Reads the loggedIn field when it runs, by which time handleStartupResult has set it.
	 */
	Runnable skipRunnable=new Runnable() {
		
		@Override
		public void run() {
			goToNextScreen(loggedIn);
		}
	};
	
	/**
	 * A displayDuration of 0 or less goes straight to the next screen. Otherwise the skip is
	 * posted one second early, so 3 s becomes 2000 ms. The fade-in lasts 1 s.
	 */
	private void showWelcome(){
		if (welcome.getDisplayDuration() > 0){
			long displayDuration=welcome.getDisplayDuration();
			if (displayDuration>=1){
				displayDuration=displayDuration-1;
			}
			handler.postDelayed(skipRunnable, displayDuration*1000);
			
			LinearLayout rootLayout = (LinearLayout)findViewById(R.id.wellcome_layout);
			// If the file cannot be decoded, createFromPath gives null and the layout is left
			// without a background.
			final Drawable drawable = Drawable.createFromPath(welcome.getImage1());
			rootLayout.setBackgroundDrawable(drawable);

			// Clicks are enabled only when the welcome's flag equals TRUE; a click removes the
			// pending skip, so the screen waits for the web page to return instead.
			rootLayout.setClickable(welcome.getClickable() == OperationActivity.OperationActivityClickable.TRUE.getValue());
			if (welcome.getClickable() == OperationActivity.OperationActivityClickable.TRUE.getValue()){
				rootLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.removeCallbacks(skipRunnable);
						openWebPage(v);
					}
				});
			}
			
			AlphaAnimation aa = new AlphaAnimation(0, 1); 
			aa.setDuration(1000);
			rootLayout.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			

			// 记录欢迎页面显示时间
			welcome.setLastShowTime(System.currentTimeMillis());
			// The new lastShowTime is sent back through the service so that a later
			// getWelcomeOperation can return it for the once-a-day check.
			reportWelcome(welcome);			
		}else{
			goToNextScreen(loggedIn);
		}
	}
	
	private void openWebPage(final View v) {
		Intent intent = new Intent(SplashActivity.this,
				WebPageActivity.class);
		// The URL is resolved through ApiUris before it is handed over under a literal extra key,
		// which must match the key the web page reads.
		intent.putExtra("webpageactivity.key.url", ApiUris.resolveUrl(welcome.getUrl()));
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode){
			goToNextScreen(loggedIn);
		}
	}
	
	private void reportWelcome(WelcomeOperation welcome){
		try {
			getAIDLService().saveWelcomeOperation(welcome);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume follows onNewIntent, so replacing the intent here makes onResume read the new
		// link instead of the launch one.
		setIntent(intent);
	}
	/**
	 * Decoded link text such as 'joinroom&number=123&pwd=9&name=abc'; each navigation clears it so
	 * it is used once.
	 */
	private String pendingAction = null;
	
	private void showDefaultBackground(){
		LinearLayout rootLayout = (LinearLayout)findViewById(R.id.wellcome_layout);
		rootLayout.setBackgroundResource(R.drawable.ic_splash);
	}

	/**
	 * Launches the next activity when loading is done.
	 * 
	 */
	private void goToNextScreen(final boolean loggedIn) {

		// Without a login, the pending link is dropped, not kept for after sign-in.
		if (!loggedIn) {
			startActivity(new Intent("intent.nemo.login.activity"));
			pendingAction = null;
			finish();
		} else {
			reportAccountAction("active_from_pre_account");
			Intent nextIntent = new Intent("intent.nemo.main.activity");
			// Only actions that begin with joinroom add room extras; a missing parameter goes in
			// as a null extra, and isVirtualConference is set to true on every such link.
			if (pendingAction != null 
					&& pendingAction.startsWith(JOIN_ROOM_ACTION)) {

				String jnum = extractParam(pendingAction, NUMBER_PARAM);
				String jpwd = extractParam(pendingAction, PWD_PARAM);
				String jname = extractParam(pendingAction, NAME_PARAM);

				nextIntent.putExtra("roomNumber",
						jnum);
				nextIntent.putExtra("roomPwd", jpwd);
				nextIntent.putExtra(
						"isVirtualConference",
						true);
				nextIntent.putExtra(
						"virtualConferenceName",
						jname);
			}
			startActivity(nextIntent);
			pendingAction = null;
			finish();
		}
	}
	/**
	 * Sends the event under the fixed 'welcome' category; a RemoteException is printed and
	 * ignored.
	 */
	public void reportWelcomeEvent( String eventType, String eventParam ){
		try {
			getAIDLService().reportEvent("welcome",eventType,eventParam);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A failed report is printed and ignored, so goToNextScreen still navigates.
	 */
	public void reportAccountAction(String behavior){
		try {
			getAIDLService().reportBehavior(behavior);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
    /**
     * 判断是不是根activity
     */
    private boolean isAppTaskRoot(){
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1024);
        if (!runningTaskInfo.isEmpty()){
            final String appPackageName = getPackageName();
            for (int index =0; index < runningTaskInfo.size(); index++){
                ActivityManager.RunningTaskInfo task = runningTaskInfo.get(index);
                if(appPackageName.equals(task.baseActivity.getPackageName())){
                    return task.numActivities == 1;
                }
            }
        }
        return true;
    }
}
