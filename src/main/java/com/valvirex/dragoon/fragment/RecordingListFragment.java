/*
 * Shows the user's recorded video files in a list fed by a remote service, and lets the user
 * rename, delete, open, share or unshare each one. When the service becomes ready, refreshList
 * starts a LoadVodFilesTask, which fetches the files in the background and adds date labels,
 * thumbnail URLs and device names before handing them to the adapter on the UI thread. Service
 * messages reach MessageHandler and trigger further refreshes or storage-space updates. When a
 * public share URL comes back, that handler also starts a Weixin or Weibo share of selectedFile
 * using the cached thumbnail. The static date and time formats are shared between threads and are
 * only formatted under the class lock.
 */
package com.valvirex.dragoon.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.image.ImageLoader;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.dialog.ShareSelectDialog;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.android.thirdparty.webchat.ShareResultHolder;
import com.valvirex.android.thirdparty.webchat.WebChatThumbnailUtil;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.CalendarUtils;
import com.valvirex.android.utils.DurationUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.android.utils.VodFileUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.RecordingAdapter;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.activity.business.recording.RecordingPlayerActivity;
import com.valvirex.dragoon.api.ApiUris;
import com.growingio.android.sdk.agent.VdsAgent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import api.IServiceAidl;
import net.http.HttpClient;
import net.http.request.UriRequest;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordingListFragment extends BaseFragment implements FragmentCallback{
	
	private LinearLayout emptyView;
	private View rootView;
	private ListView listView;
	/**
	 * Created in onCreate with an empty list so that onCreateView can attach it before any data
	 * arrives; every later load replaces its items.
	 */
	RecordingAdapter adapter;
	private View loadingView;
	private LoadVodFilesTask loadTask;
	/**
	 * Written both by bindNemoService on the calling thread and by LoadVodFilesTask in the
	 * background.
	 */
	VodStorageSpace storageSpace = null;
	/**
	 * The last list the load task applied, kept so the next forced reload can skip unchanged
	 * results.
	 */
	private List<VodFile> vodFiles = null;
	
	/**
	 * When true, the next applied load updates the loading, empty and list views even if the list
	 * is empty; showVodFiles clears it with getAndSet. It is set from onServiceReady and from
	 * message 4049.
	 */
	private AtomicBoolean hasPendingRefresh = new AtomicBoolean(false);
	
	DialogFragment dialog;
	
	/**
	 * Static and rebuilt in each onCreate, so every instance formats through the same objects;
	 * callers take the class lock because SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat dateFormat;
	private static SimpleDateFormat timeFormat;

    /**
     * State for the share flow: the file being shared, the chosen target, whether a Weixin share
     * goes to the timeline, and the thumbnail bitmap that shareToWeixin and shareToWeibo both need
     * to be non-null.
     */
    VodFile selectedFile;
    ShareSelectDialog.ShareType shareTarget;
    boolean toTimeline;
    Bitmap thumbnail = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<VodFile> files = new ArrayList<VodFile>();
		adapter = new RecordingAdapter(getActivity(), files);
		// Both patterns come from string resources, while Locale.US keeps digits and month names
		// independent of the device locale.
		dateFormat = new SimpleDateFormat(
				getString(R.string.vod_file_date_format), Locale.US);
		timeFormat = new SimpleDateFormat(
				getString(R.string.vod_file_time_format), Locale.US);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.i("MainActivity RecordingListFragment onCreateView.");
		rootView = inflater.inflate(R.layout.fragment_recording_list, container,
				false);
		
		loadingView = rootView.findViewById(R.id.data_loading);
		emptyView = (LinearLayout) rootView.findViewById(R.id.no_record_items_linearlayout);
		listView = (ListView) rootView.findViewById(R.id.recording_list_view);
		// The listeners get this fragment so they can call back into the package-level actions
		// such as deleteVod, showShareDialog and openVodUrl.
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setAdapter(adapter);
		return rootView;
	}

  	private static final class MessageHandler extends SafeHandler<RecordingListFragment> {
  		private MessageHandler(RecordingListFragment ref) {
  			super(ref);
  		}
  		@Override
  		public void handleMessage(RecordingListFragment ref, Message msg) {
  			// Codes 4040 and 4046 force a reload and refresh storage space. For 4045 and 4051, the
  			// reload happens only when arg1 is not 200, and 4051 leaves storage space alone.
  			if (msg.what == 4040 || msg.what == 4046) {
  				ref.refreshList(true);
  				ref.bindNemoService();
  			} else if (msg.what == 4045) {
  				if (msg.arg1 != 200) {
  					ref.refreshList(true);
  				}
  				ref.bindNemoService();
  			} else if (msg.what == 4049) {
  				ref.refreshList(false);
  				ref.hasPendingRefresh.set(true);
  				ref.bindNemoService();
  			} else if (msg.what == 4051) {
  				if (msg.arg1 != 200) {
  					ref.refreshList(true);
  				}
  			} else if (msg.what == 4050) {
  				ref.dismissProgress();
  				String url = msg.getData().getString("publicUrl");
  				long id = msg.getData().getLong("vodFileId");
  				if (msg.arg1 == 200) {
  				    ref.onShareUrlReady(id, url);
  				}
  			}
  		}
  	}
  
  	@Override
	protected Messenger getMessenger() {
		// Builds a new Messenger around a new handler on each call, so each caller gets its own
		// handler bound to this fragment.
		return new Messenger(new MessageHandler(this));
	}
  	
    protected void showActionMenu(final VodFile file) {
    	// Files that already have a public id get a fourth item to cancel sharing. The ids 1 to 4
    	// tell the selected action apart in FadeOutListener.
    	String[] actions = TextUtils.isEmpty(file.getPublicID()) ?
    	        new String[]{
    	        ActionSheetDialog.buildItem(getString(R.string.vod_list_action_update_name), 1L),
    			ActionSheetDialog.buildItem(getString(R.string.vod_list_action_delete), 2L),
    			ActionSheetDialog.buildItem(getString(R.string.vod_list_action_share), 3L)} : 
                new String[]{
                ActionSheetDialog.buildItem(getString(R.string.vod_list_action_update_name), 1L),
                ActionSheetDialog.buildItem(getString(R.string.vod_list_action_delete), 2L),
                ActionSheetDialog.buildItem(getString(R.string.vod_list_action_share), 3L),
                ActionSheetDialog.buildItem(getString(R.string.cancel_share), 4L)};
    	
    	// Falls back to the formatted start time when the file has no display name.
    	String title = TextUtils.isEmpty(file.getDisplayName()) ? file.getStartTimeText() : file.getDisplayName();
    				
    	new ActionSheetDialog(getActivity(),actions,new FadeOutListener(this, file),title);
	    
    }
    
    
  	private void showRenameDialog(final VodFile file) {
      	// The current name is passed both as the initial text and as the prompt value. The
      	// returned dialog is kept in the dialog field.
      	dialog = NemoInputDialog.showInputDialogWithPrompt(getActivity().getFragmentManager(), 
           new RenameCallback(this, file), file.getDisplayName(), file.getDisplayName(), 
           R.string.vod_list_action_update_name, R.string.update_fav_name_prompt,
           InputType.TYPE_CLASS_TEXT);
    }
  	
  	final void confirmCancelShare(final VodFile file) {
        NemoPromptDialog.showPromptDialog(getActivity().getFragmentManager(),
                new AudioOnlyClickListener(this, file), null, getString(R.string.dialog_alert_title),
                getString(R.string.cancel_share_content), R.string.sure, R.string.action_cancel);
      }
  	
    final void deleteVod(VodFile file) {
        try {
            // The file is removed from the adapter only if the remote call returns. A
            // RemoteException skips straight to the error toast and leaves the list untouched.
            getAidlService().deleteRecordFile(file.getDevice(), -1L, file.getFileId(), file.getOperator());
            adapter.removeItem(file);
            // After removing the last item, the empty view replaces the list.
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } catch (RemoteException e) {
            ToastUtils.showError();
        }
    }
    
    final void openVodUrl(final VodFile file) {
        String url = null;
        try {
            // A RemoteException is swallowed here, leaving url null, so it ends in the same error
            // toast as a service that returns no URL.
            url = getAidlService().getVodFileUrl(file.getFileId(), file.getCryptoKey());
        } catch (RemoteException e) {
        }
        if (url == null) {
            ToastUtils.showError();
        } else {
            // A malformed URL is only printed, with no message shown to the user.
            try {
                URI uri = new URI(url);
                UriRequest request = new UriRequest(uri);
                
                HttpClient.execute(request, new ShareImageClickListener(this, file));
				
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }
    
  	final void showShareDialog(final VodFile file) {
  	    ShareSelectDialog.showShareSelect(getActivity().getFragmentManager(), new ShareSelectListener(this, file));
  	}
    
    final void loadThumbnail() {
        // load image
        ImageLoader.getInstance().loadImage(selectedFile.getHttpThumbnail(), new CaptureClickListener(this));
    }
    
    final void shareToWeixin() {
		// send wx request
        final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        if (!isWeixinAvailable(api)) {
            Toast toast = Toast.makeText(getActivity(),
                   getActivity().getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            VdsAgent.showToast(toast);
            return;
        }
		
        // The page link is built from the file's public id, so this must only run after
        // onShareUrlReady has stored it.
        URI uri = HttpClient.buildUri(ApiUris.getVodShareUri(selectedFile.getPublicID()), null);
        ShareResultHolder.getInstance().setCallback(new SwitchCameraClickListener(this));
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = uri.toString();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Same title rule as the Weibo page: the display name, or the formatted start date when
		// the name is empty.
		msg.title = TextUtils.isEmpty(selectedFile.getDisplayName()) ? formatTime(selectedFile.getStartTime()) : selectedFile.getDisplayName();
		msg.description = getString(R.string.video_share_desp);
		
		// Steps of the thumbnail pipeline: scale to 260 by 146, decorate it, overlay the share
		// icon, and encode the result as thumbData. The three intermediate bitmaps are recycled
		// after encoding, but the cached thumbnail is not.
		Bitmap bitmap1 = Bitmap.createScaledBitmap(thumbnail, 260, 146, true);
		Bitmap bitmap2 = BitmapUtils.decorate(bitmap1);
		Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_share_thumb);
		Bitmap bitmap4 = BitmapUtils.overlay(bitmap2, bitmap3, true);
		msg.thumbData = WebChatThumbnailUtil.toByteArray(bitmap4, true);
		
		bitmap1.recycle();
		bitmap2.recycle();
		bitmap3.recycle();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp suffix gives each request its own transaction id.
		req.transaction = "vedio_" + System.currentTimeMillis();
		req.message = msg;
		// toTimeline chooses between posting to the timeline and sending to a chat session.
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession; 
		api.sendReq(req);
	}
    
    private static boolean isWeixinAvailable(IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
	
	final void shareToWeibo() {
	    
	    // 创建微博 SDK 接口实例
	    IWeiboShareAPI mWeiboShareAPI = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
	    // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
        
        // As with Weixin, an absent or unsupported client only produces a centred toast.
        if (!isWeiboAvailable(mWeiboShareAPI)) {
            Toast toast = Toast.makeText(getActivity(),
                   getActivity().getResources().getString(R.string.vod_share_no_weibo), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            VdsAgent.showToast(toast);
            return;
        }
        
    	// The Weibo message carries three parts: the share description as text, the full-size
    	// thumbnail as an image, and a web page object built from the public share link.
    	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    	
    	TextObject textObject = new TextObject();
    	textObject.text = getString(R.string.video_share_desp);
    	weiboMessage.textObject = textObject;
    	
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumbnail);
        weiboMessage.imageObject = imageObject;
        
        weiboMessage.mediaObject = buildWeiboPage(getActivity().getApplicationContext());
        
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage; 
		mWeiboShareAPI.sendRequest(getActivity(), request);
		
    }
    
    private static boolean isWeiboAvailable(IWeiboShareAPI mWeiboShareAPI) {
        return mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI();
    }
    
    private WebpageObject buildWeiboPage(Context context) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each page object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = TextUtils.isEmpty(selectedFile.getDisplayName()) ? formatTime(selectedFile.getStartTime()) : selectedFile.getDisplayName();
        mediaObject.description = getString(R.string.video_share_desp);
        
        // The page uses its own 260 by 146 scaled and decorated copy of the thumbnail, without the
        // overlay icon used for Weixin.
        mediaObject.setThumbImage(BitmapUtils.decorate(Bitmap.createScaledBitmap(thumbnail, 260, 146, true)));
        URI uri = HttpClient.buildUri(ApiUris.getVodShareUri(selectedFile.getPublicID()), null);
        mediaObject.actionUrl = uri.toString();
        return mediaObject;
    }
    
    private String formatTime(long millis) {
        // Called from the UI thread and from the load task's background thread, so it locks the
        // class that guards the shared static formatter.
        synchronized (RecordingListFragment.class) {
            return dateFormat.format(new Date(millis));
        }
    }
  
  	protected void refreshList(boolean forceReload) {
  		// Does nothing until the fragment is attached and the service is bound.
  		if (isAdded() && getAidlService() != null) {
        	// A running load is cancelled so its older result cannot overwrite the new one,
        	// because a cancelled AsyncTask skips onPostExecute. A task that is still pending is
        	// not cancelled.
        	if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
    			loadTask.cancel(true);
    		}
    		loadTask = new LoadVodFilesTask();
 			loadTask.execute(forceReload);
        }
  	}
  	
  	protected void bindNemoService() {
	    if (isAdded() && getAidlService() != null) {
	      try {
	        // Runs on the calling thread; a RemoteException leaves the previous storage space in
	        // place on the adapter.
	        storageSpace = getAidlService().getVodStorageSpace();
	        adapter.setStorageSpace(storageSpace);
	      } catch (RemoteException e) {  
	    	  e.printStackTrace();
	      }
	    }
    }
    
    private class LoadVodFilesTask extends AsyncTask<Boolean, Void, List<VodFile>> {
    	
		@Override
		protected List<VodFile> doInBackground(Boolean... params) {
			// A null result means no change, and showVodFiles then leaves the adapter and views
			// alone.
			List<VodFile> applyVodFiles = loadVodFiles(params);

			return applyVodFiles;
		}
		
		protected List<VodFile> loadVodFiles(Boolean... params) {
	        if (isAdded()) {
	            try {
	                try {
	                    // Failures of either remote call are swallowed. A failed file fetch leaves
	                    // files null, which isListChanged treats as changed.
	                    storageSpace = getAidlService().getVodStorageSpace();
	                } catch(RemoteException e) {}
	                boolean forceReload = params[0];
	                List<VodFile> files = null;
	                try {
	                    files = getAidlService().getVodFiles();
	                } catch(RemoteException e) {}
	                // With forceReload true, an identical list returns null and skips the UI
	                // update; with false, the result is always applied. For example, two lists of
	                // the same size whose files match pair by pair in the same order count as
	                // unchanged.
	                if (forceReload && !isListChanged(files, vodFiles)) {
	                    return null;
	                }
	               
	                	// Labelling and device lookup run only on non-empty lists, but vodFiles is
	                	// replaced even by an empty or null result.
	                	if (files != null && !files.isEmpty()) {
	                		decorateLabels(files);
	                		fillDeviceNames(files);
	                	}
	                    vodFiles = files;
	                
	                return files;
	            } catch (Exception e) {
	                // Any other failure is logged and yields null, which leaves the current list
	                // shown.
	                L.e("RecordingListFragmentm, BuildDataTask exception:", e);
	            }
	        } 
	        return null;
	    }
		
		private boolean isListChanged(List<VodFile> newFiles, List<VodFile> oldFiles) {
		    // A missing list on either side counts as a change, so the first load and failed
		    // fetches are never skipped.
		    if (newFiles == null || oldFiles == null) {
		        return true;
		    }
		    if (newFiles.size() != oldFiles.size()) {
		        return true;
		    }
		    for (int i = 0; i < newFiles.size(); i++) {
		        if (!VodFileUtils.isSame(newFiles.get(i), oldFiles.get(i))) {
		            return true;
		        }
		    }
		    return false;
		}
		
		private void decorateLabels(List<VodFile> files) {
	        GregorianCalendar today = new GregorianCalendar();
            GregorianCalendar cal = new GregorianCalendar();
            // Only the current year is compared. The calendar is reused for every file.
            int thisYear = today.get(GregorianCalendar.YEAR);
            int fileYear, fileMonth;
	        for (VodFile file : files) {
	            
                cal.setTimeInMillis(file.getStartTime());
                fileYear = cal.get(GregorianCalendar.YEAR);
                // Calendar months start at 0, so 1 is added to give 1 to 12: a file from March
                // reads 2 and is labelled 3.
                fileMonth = cal.get(GregorianCalendar.MONTH) + 1;
                
                // The checks run in order, so today wins over yesterday, and only older files fall
                // to a month label. That month label includes the year only when the file is from
                // a different year than now. These branches set only TODAY, YESTERDAY or MONTH.
                if (CalendarUtils.isSameDay(today, cal)) {
                    file.setMonthLabel(getString(R.string.vod_list_item_today));
                    file.setLabelType(VodFile.LabelType.TODAY);
                } else if (CalendarUtils.isYesterday(today, cal)) {
                    file.setMonthLabel(getString(R.string.vod_list_item_yesterday));
                    file.setLabelType(VodFile.LabelType.YESTERDAY);
                } else if (thisYear == fileYear) {
                    file.setMonthLabel(monthLabel(fileMonth));
                    file.setLabelType(VodFile.LabelType.MONTH);
                } else {
                    file.setMonthLabel(yearMonthLabel(fileYear, fileMonth));
                    file.setLabelType(VodFile.LabelType.MONTH);
                }
                
                // Must run after the label type is set above, because startTimeLabel switches on
                // it.
                file.setStartTimeText(startTimeLabel(file));
                file.setHttpThumbnail(thumbnailUrl(file));
                file.setDurationString(DurationUtils.formatDuration(file.getDuration()));
	        }
		}
		
		private void fillDeviceNames(List<VodFile> files) {
			// get user devices
			try {
				List<UserDevice> devices = getAidlService().getMyDevices();
				Map<Long, UserDevice> idDevices = new HashMap<Long, UserDevice>();
				// Devices are indexed by id; if two share an id, the later one wins.
				for (UserDevice device : devices) {
					idDevices.put(device.getId(), device);
				}
				for (VodFile file : files) {
					// Files whose device is not in the user's list get a null device name. A
					// RemoteException leaves every name as it was.
					file.setDeviceName(idDevices.containsKey(file.getDevice()) ? 
							idDevices.get(file.getDevice()).getDisplayName() : null);
				}
			} catch (RemoteException ex) {
				
			}
		}
	        
	        
	        private String yearMonthLabel(int year, int month) {
	            return getString(R.string.vod_list_item_year_month, year, month);
	        }
	        
	        private String monthLabel(int month) {
	            return getString(R.string.vod_list_item_month, month);
	        }
	        
	        private String thumbnailUrl(VodFile file) {
	            URI uri = ApiUris.getVodThumbnailUri(file.getThumbnail(), file.getFileId());
	            // The URI is passed through buildUri with no extra parameters before being stored
	            // as text on the file.
	            uri = HttpClient.buildUri(uri, null);
	            return uri.toString();
	        }
	        
	        private String startTimeLabel(VodFile file) {
	            switch (file.getLabelType()) {
	                case TODAY:
	                case YESTERDAY:
	                    // Today and yesterday show their label followed by the time of day,
	                    // formatted under the same class lock as formatTime because timeFormat is
	                    // a static SimpleDateFormat.
	                    synchronized (RecordingListFragment.class) {
	                        return file.getMonthLabel() + 
	                            timeFormat.format(new Date(file.getStartTime()));
	                    }
	                case MONTH:
	                    return formatTime(file.getStartTime());
	                // A label type this loop never sets; the label alone is used for it.
	                case MOMENT_AGO:
	                    return file.getMonthLabel();
	                default:
	                    return null;
	            }
	        }
		
		@Override
	    protected void onPostExecute(List<VodFile> vodFiles) {
			showVodFiles(vodFiles);
	    }
		
		protected void showVodFiles(List<VodFile> receivedVoFiles) {
	            if (receivedVoFiles != null) {
	                adapter.setItems(receivedVoFiles);
	                
	                    // at least show one vod file
	                    if(receivedVoFiles.size() > 0 || hasPendingRefresh.getAndSet(false)) {
	                    	loadingView.setVisibility(View.GONE);
	                    	if(adapter.getCount() == 0) {
	                    		emptyView.setVisibility(View.VISIBLE);
	                    		listView.setVisibility(View.GONE);
	                    	} else {
	                    		emptyView.setVisibility(View.GONE);
	                    		listView.setVisibility(View.VISIBLE);
	                    	}
	                    }
	            }
	        }
		
	}
	
	 private void playRecording(VodFile file, String localPath) {
	        Intent intent = new Intent(getActivity(), RecordingPlayerActivity.class);
	        intent.putExtra("video_path", localPath);
	        // The file is cast to Parcelable so the intent carries the whole object, together with
	        // the local path under "video_path".
	        intent.putExtra("key_vod_file", (Parcelable) file);
	        startActivity(intent);
	    }
	

	 
	@Override
	public void onServiceReady(IServiceAidl service) {
		super.onServiceReady(service);
		try {
            // Sets the pending flag to the service's sync state for 3; a RemoteException keeps the
            // previous value.
            hasPendingRefresh.set(service.isDataSynced(3));
        } catch (RemoteException e) {
        }
		// The first load runs before the adapter receives the service.
		refreshList(true);
		adapter.setService(service);
	}

	@Override
	public void onProgress(int progress) {
		
	}

    private void onShareUrlReady(long id, String url) {
	    adapter.updatePublicId(id, url);
        // Shares only when the URL belongs to the file the user picked, matching its favorite id
        // against the message id. Clearing selectedFile afterwards stops a repeated message from
        // sharing twice; other ids only update the adapter.
        if (selectedFile != null && selectedFile.getFavoriteId() == id) {
            selectedFile.setPublicID(url);
            // Any target other than Weibo goes to Weixin.
            if (shareTarget == ShareSelectDialog.ShareType.SINA_WEIBO) {
                shareToWeibo();
            } else {
                shareToWeixin();
            }
            selectedFile = null;
        }
    }
    
    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Never consumes key events, so they pass on to the host.
        return false;
    }

}
