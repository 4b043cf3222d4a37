/*
 * Shows the shares of one circle, chosen by nemoId from the fragment arguments, and lets the user
 * delete, rename or reupload them through the remote service. When onServiceConnected runs, the
 * fragment gives the adapter the login profile and the service, marks the circle's shares as read
 * and starts a LoadShareTask. switchCircle, and handleMessage on an arg1 of 200, start the same
 * task again. The task queries shares off the main thread and rewrites album and VOD thumbnails
 * through UrlManager. On the main thread it then feeds the adapter and switches between the list
 * and the empty view. Long-pressing a row opens a popup whose options depend on the share's
 * storage type.
 */
package com.valvirex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.MultipleImageChooserActivity;
import com.valvirex.android.adapter.CircleAlbumAdapter2;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.ShareModel;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.net.config.SignUtil;
import com.jalrovik.base.xyapp.file.FileUtils;
import api.IServiceAidl;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class CircleAlbumFragment extends BaseFragment implements Handler.Callback {

    /**
     * onCreate reads both keys from the arguments Bundle. A missing nemoId comes back as 0,
     * because Bundle.getLong defaults to 0.
     */
    public static final String EXTRA_NEMO_ID = "CircleAlbumFragment.nemoId";
    public static final String EXTRA_CIRCLE_NAME = "CircleAlbumFragment.circleName";

    private ListView listView;
    private CircleAlbumAdapter2 adapter;
    private View emptyView;
    /**
     * Set in onCreate and replaced by switchCircle. Every share query, upload and read-marking
     * call for this screen uses it.
     */
    private Long nemoId;
    private String circleName;

    /**
     * Set only when external storage is mounted at capture time. onActivityResult uploads it for
     * request code 1 and skips the upload while it is null.
     */
    private File captureFile;
    protected static final int DEFAULT_VALUE = 0;

    /**
     * Passed to the adapter. It expects the clicked view's tag to hold the row's ShareModel and
     * does nothing on confirm when the tag is null.
     */
    private View.OnClickListener reuploadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final ShareModel share = (ShareModel) v.getTag();
            NemoPromptDialog.newInstance(getActivity().getSupportFragmentManager(), new NemoPromptDialog.DialogCallback() {

                @Override
                public void onButtonClicked() {
                    if (share != null) {
                        IServiceAidl remoteService = getAIDLService();
                        try {
                            // The share id is held as a String and parsed here. Only
                            // RemoteException is caught around the call.
                            remoteService.prepareCall(Long.parseLong(share.getId()));
                        } catch (RemoteException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }, null, null, getString(R.string.reupload_promot), R.string.action_upload, R.string.action_cancel);
        }

    };


    /**
     * Builds the thumbnail URL from the share's stored thumbnail value and file id, then passes it
     * through SignUtil.signUri and returns its string form. loadShares stores the result back into
     * the VODFILE share, so the raw value is overwritten.
     */
    private static String buildVodThumbnail(String s, long fileId) {
        return SignUtil.signUri(UrlManager.getInstance().getThumbnailUrl(s, fileId), null).toString();
    }

    /**
     * Without a server config in UrlManager, the item's thumbnail is replaced by an empty string
     * rather than left as it was.
     */
    private static String buildAlbumThumbnail(AlbumItem item) {
        String tmp = "";
        if (UrlManager.getInstance().getServerConfig() != null) {
            tmp = UrlManager.getInstance().getEncryptedAlbumUrl(item.getThumbnail());
        }
        return tmp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments Bundle is dereferenced without a null check, so the fragment must be
        // created with arguments set.
        Bundle bundle = getArguments();
        circleName = bundle.getString(EXTRA_CIRCLE_NAME);
        nemoId = bundle.getLong(EXTRA_NEMO_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_circle_album, container, false);
        listView = (ListView) content.findViewById(R.id.listview);
        // Returning true consumes the long press. The row position goes both to adapter.getShare
        // and to showItemMenu, which may later remove that index from the adapter's list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showItemMenu(position, adapter.getShare(position));
                return true;
            }
        });
        // The adapter exists before any service connection; its profile and service are filled in
        // by onServiceConnected. switchCircle treats a non-null adapter as proof that the view was
        // built.
        adapter = new CircleAlbumAdapter2(getActivity(),reuploadListener);
        listView.setAdapter(adapter);

        emptyView = content.findViewById(R.id.empty_view);
        TextView emptyHint = (TextView) emptyView.findViewById(R.id.empty_list);
        emptyHint.setText(R.string.hint_empty_circle_share);
        return content;
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);

        // If any remote call here throws, the remaining steps are skipped. The share load below
        // still starts, because it sits outside the try.
        try {
            UserProfile userProfile;
            userProfile = service.getLoginUser();

            adapter.setUserProfile(userProfile);
            adapter.setRemoteService(service);
            //进来后调用去除小红点的接口
            getAIDLService().updateShare2HasRead(nemoId);
            L.i("execute updateShare2HasRead after onServiceConnected");
        } catch (RemoteException e) {
            L.e(getTag(), e);

        }

        LoadShareTask loadTask = new LoadShareTask();
        loadTask.execute(nemoId);
    }

    /**
     * Does nothing before onCreateView has created the adapter. Otherwise it replaces the circle
     * id and name, then loads that circle's shares with a new task.
     */
    public void switchCircle(long nemoID, String name) {

        if (null != adapter) {
            circleName = name;
            nemoId = nemoID;

            LoadShareTask loadTask = new LoadShareTask();
            loadTask.execute(nemoId);
        }
    }


    /**
     * doInBackground runs loadShares on a worker thread, and onPostExecute runs showShares on the
     * main thread. Each reload builds a new task, because an AsyncTask can execute only once.
     */
    final class LoadShareTask extends AsyncTask<Long, Void, List<ShareModel>> {

        @Override
        protected List<ShareModel> doInBackground(Long... params) {
            return loadShares(params);
        }

        @Override
        protected void onPostExecute(List<ShareModel> shareModels) {
            showShares(shareModels);
        }

        /**
         * Uses only params[0]. Any exception leaves shareModels null, which showShares treats as
         * empty. For example, an ALBUM share with three items gets all three thumbnails rewritten,
         * and a VODFILE share gets its single VOD thumbnail rewritten. Shares of any other type
         * pass through unchanged.
         */
        protected List<ShareModel> loadShares(Long... params) {
            List<ShareModel> shareModels = null;
            try {
                shareModels = getAIDLService().queryShares(params[0]);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (shareModels != null) {
                for (ShareModel share : shareModels) {
                    ShareModel.SotrageType type = share.getSotrageType();
                    if (type == ShareModel.SotrageType.ALBUM) {
                        Collection<AlbumItem> items = share.getItems();
                        for (AlbumItem item : items) {
                            item.setThumbnail(buildAlbumThumbnail(item));
                        }
                    } else if (type == ShareModel.SotrageType.VODFILE) {
                        share.setVodThumbnail(buildVodThumbnail(share.getVodThumbnail(), share.getFileId()));
                    }
                }
            }
            return shareModels;
        }

        /**
         * The list, which may be null, goes to the adapter as is. The ListView is shown only for a
         * non-empty list; otherwise the empty view replaces it.
         */
        protected void showShares(List<ShareModel> shareModels) {
            adapter.setShares(shareModels);
            adapter.notifyDataSetChanged();

            L.e("on nemo result, " + shareModels);

            boolean isEmpty = (shareModels == null || shareModels.isEmpty());
            if (!isEmpty) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the listed what values count as handled and return true; any other message returns
     * false. For those values, an arg1 of 200 reloads the shares. Otherwise a RestMessage error
     * code selects one of two specific toasts, with a generic failure toast for other codes or a
     * missing RestMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean audited = false;
        switch (msg.what) {
            case 4044:
            case 4045:
            case 4048:
            case 4054:
            case 4055:
            case 4056:
            case 4120:
            case 4200:
            case 4201:
            case 4202:
            case 4203:
            case 4602:
            case 4603:
            case 4604:
            case 4605:
            case 4606:
                audited = true;
                if (msg.arg1 == 200) {
                    LoadShareTask loadShareTask = new LoadShareTask();
                    loadShareTask.execute(nemoId);
                } else if (msg.obj instanceof RestMessage) {
                    switch (((RestMessage) msg.obj).getErrorCode()) {
                        case 1001:
                            ToastUtil.show(getActivity(), R.string.prompt_for_change_d_name_failed);
                            break;
                        case 3902:
                            ToastUtil.show(getActivity(), R.string.no_operation_permission);
                            break;
                        default:
                            ToastUtil.show(getActivity(), R.string.operation_fail);
                            break;
                    }
                } else {
                    ToastUtil.show(getActivity(), R.string.operation_fail);
                }
                break;
        }
        return audited;
    }

    /**
     * Each call wraps a new Handler that uses this fragment as its callback, so messages sent to
     * the Messenger arrive in handleMessage.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new Handler(this));
    }

    /**
     * 检测外部存储是否存在
     */
    private boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Request code 2 ties this launch to the branch in onActivityResult that reads the chosen
     * image ids.
     */
    private void pickImages() {
        Intent intent = new Intent(getActivity(), MultipleImageChooserActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * The output file gets a random UUID name in the external cache dir. When storage is not
     * mounted, the camera is launched without EXTRA_OUTPUT and captureFile keeps its previous
     * value.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isStorageMounted()) {
            captureFile = new File(getActivity().getExternalCacheDir(), UUID.randomUUID().toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(getContext(), captureFile));
        }
        startActivityForResult(intent, 1);
    }

    /**
     * A cancelled result returns before any upload. Request code 1 uploads the captured file and 2
     * uploads the picked image ids. A RemoteException logs the error and shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                IServiceAidl remoteService = getAIDLService();
                try {
                    if (captureFile != null) {
                        remoteService.uploadOneImage(nemoId, captureFile.getAbsolutePath());
                    }
                } catch (RemoteException e) {
                    L.e(getTag(), e);
                    ToastUtil.show(getActivity(), R.string.operation_fail);
                }
                break;
            case 2:
                int[] imageIds = data.getIntArrayExtra("MultipleImageChooserActivity.DATA");
                IServiceAidl service = getAIDLService();
                try {
                    service.uploadImages(nemoId, imageIds);
                } catch (RemoteException e) {
                    L.e(getTag(), e);
                    ToastUtil.show(getActivity(), R.string.operation_fail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delete is offered for every type and rename only for VODFILE. onSelect switches on the same
     * values 1 and 2 that are given here as item ids.
     */
    protected void showItemMenu(final int position, final ShareModel share) {
        String[] titles;
        if (share.getSotrageType() == ShareModel.SotrageType.VODFILE) {
            titles = new String[]{
                    PopupUpSelect.createItem(getString(R.string.vod_list_action_delete), 1L),
                    PopupUpSelect.createItem(getString(R.string.vod_list_action_rename), 2L),
            };
        } else {
            titles = new String[]{
                    PopupUpSelect.createItem(getString(R.string.vod_list_action_delete), 1L),
            };
        }

        new PopupUpSelect(getActivity(), titles, new PopupUpSelect.PopupSelectListener() {
            @Override
            public void onSelect(int index) {
                IServiceAidl remoteService;
                switch (index) {
                    case 1:
                        remoteService = getAIDLService();
                        ShareModel.SotrageType type = share.getSotrageType();
                        // VODFILE and ALBUM deletions are left to the service, and the list is
                        // refreshed only by a later reload. Shares of other types do nothing on
                        // delete.
                        if((type == ShareModel.SotrageType.VODFILE)){
                            try {
                                remoteService.deleteRecordFile(share.getNemoId(), Long.parseLong(share.getId()), share.getFileId(), share.getOperatorId());
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else if(type == ShareModel.SotrageType.UPLOADFILE){
                            //手动去除ui
                            adapter.getShares().remove(position);
                            // The UPLOADFILE row leaves the list by its position before the remote
                            // delete runs, so it disappears even if that call throws.
                            adapter.notifyDataSetChanged();
                            try {
                                remoteService.deleteUploadFile(Long.parseLong(share.getId()));
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else if(type == ShareModel.SotrageType.ALBUM){
                            try {
                                remoteService.deleteAlbumFile(share.getNemoId(), share.getId(), share.getOperatorId());
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        break;
                    case 2:
                        if (share.getSotrageType() == ShareModel.SotrageType.VODFILE) {
                            // The dialog opens only if the service is available at selection time.
                            // The callback fetches the service again when the new name is
                            // submitted.
                            if(getAIDLService() != null) {
                                NemoInputDialog.InputCallback callback = new NemoInputDialog.InputCallback() {
                                    @Override
                                    public void onCallback(String text) {
                                        try {
                                            getAIDLService().renameFavorite(Long.parseLong(share.getId()), share.getFileId(),share.getOperatorId(), text);
                                        } catch (RemoteException e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                };
                                NemoInputDialog.newInstance(getFragmentManager(),
                                        callback,
                                        share.getDisplayName(),
                                        R.string.modify_display_name,
                                        DEFAULT_VALUE,
                                        1,
                                        20);
                            }
                        }
                        break;
                }
            }
        }, "");
    }
}
