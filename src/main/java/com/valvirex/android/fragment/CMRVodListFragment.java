/*
 * Shows the recordings of the current cloud meeting room in a list and lets the user delete or
 * rename them through a long-press menu. Once the service connects, the fragment marks these
 * recordings as read, records the room id and fetches the full recording list, filtering it into
 * the list the adapter displays. Delete and rename requests go to the service, and replies come
 * back as messages to handleMessage, which reloads the list or shows an error toast.
 */
package com.valvirex.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.adapter.VodFileAdapter;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;

import java.util.ArrayList;

public class CMRVodListFragment extends BaseFragment implements Handler.Callback{

    private ListView vodListView;
    private View emptyView;
    private VodFileAdapter vodAdapter;
    /**
     * Full list as last returned by the service, before filtering by room.
     */
    private ArrayList<VodFile> vodFiles;
    /**
     * Filtered list shared with the adapter; it is cleared and refilled in place on each reload.
     */
    private ArrayList<VodFile> roomVodFiles;
    /**
     * Null when the service reports no current room, in which case no recordings are listed.
     */
    private String meetingRoomId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_album, container, false);

        emptyView = view.findViewById(R.id.empty_view);
        TextView emptyTip = (TextView) view.findViewById(R.id.empty_list);
        emptyTip.setText(R.string.cmr_vod_empty_tip);
        vodListView = (ListView) view.findViewById(R.id.listview);
        // A long press opens the delete and rename menu for that row; returning true marks the
        // long press as consumed.
        vodListView.setOnItemLongClickListener((parent, view1, position, id) -> {
            showItemActions(position,vodAdapter.getVodFile(position));
            return true;
        });
        // The adapter starts empty, so rows appear only after the service connects and
        // loadVodFiles runs.
        roomVodFiles = new ArrayList<>();
        vodAdapter = new VodFileAdapter(getActivity(), roomVodFiles);
        vodListView.setAdapter(vodAdapter);
        return view;
    }

    private void updateEmptyView() {
        emptyView.setVisibility(vodAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        vodAdapter.setService(service);
        try {
            // If either remote call throws, the room id keeps its previous value and the load
            // below still runs.
            getAIDLService().updateCMRVod2HasRead();
            CloudMeetingRoom cloudMeetingRoom = service.getCmr();
            meetingRoomId = cloudMeetingRoom != null ? cloudMeetingRoom.getId() : null;
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        loadVodFiles();
    }

    // keeps only the recordings of the current cloud meeting room
    private void loadVodFiles() {
        try {
            roomVodFiles.clear();
            vodFiles = (ArrayList<VodFile>) getAIDLService().listVodFiles();
            // Example: with room id A and files in rooms A, B and A, two rows remain; with no room
            // id every file is skipped and the empty placeholder shows.
            if (!TextUtils.isEmpty(meetingRoomId)) {
                for (VodFile vodFile : vodFiles) {
                    if (vodFile.getMeetingRoomId().equals(meetingRoomId)) {
                        roomVodFiles.add(vodFile);
                    }
                }
            }
            vodAdapter.setVodFiles(roomVodFiles);
            vodAdapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    protected Messenger getMessenger() {
        // Service replies are delivered to handleMessage on the thread that created this handler.
        return new Messenger(new Handler(this));
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The listed message codes share one branch; any other code returns false so it is left
        // unhandled here.
        switch (msg.what) {
            case 4048:
            case 4603:
            case 4604:
            case 4605:
            case 4606:
                // An arg1 of 200 reloads the list so a delete or rename shows up; otherwise the
                // error code in a RestMessage picks the toast, falling back to a generic failure
                // text.
                if (msg.arg1 == 200) {
                    loadVodFiles();
                } else if (msg.obj != null && msg.obj instanceof RestMessage) {
                    RestMessage resp = (RestMessage) msg.obj;
                    switch (resp.getErrorCode()) {
                        case 3902:
                            ToastUtil.show(getActivity(), R.string.no_operation_permission);
                            break;
                        case 1001:
                            ToastUtil.show(getActivity(), R.string.prompt_for_change_d_name_failed);
                            break;
                        default:
                            ToastUtil.show(getActivity(), R.string.operation_fail);
                    }
                } else {
                    ToastUtil.show(getActivity(), R.string.operation_fail);
                }
                return true;
            default:
                return false;
        }
    }

    protected void showItemActions(final int position, final VodFile vodFile) {
        // The ids attached to the items, 1 for delete and 2 for rename, are the values matched
        // against selected below.
        final String[] items = new String[] {
                PopupUpSelect.createItem(getString(R.string.vod_list_action_delete), 1L),
                PopupUpSelect.createItem(getString(R.string.vod_list_action_rename), 2L) };
        new PopupUpSelect(getActivity(), items, selected -> {
            if (selected == 1) {
                IServiceAidl service = getAIDLService();
                try {
                    // The room is looked up again at delete time rather than reusing
                    // meetingRoomId; with no current room no delete request is sent, and any
                    // exception is only logged.
                    CloudMeetingRoom cloudMeetingRoom = service.getCmr();
                    if(cloudMeetingRoom != null){
                        service.deleteCMRVod(cloudMeetingRoom.getId(),vodFile.getFavoriteId(),vodFile.getFileId());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (selected == 2) {
                if (getAIDLService() != null) {
                    // The dialog is prefilled with the file's current display name; its callback
                    // sends the rename to the service, and any list refresh happens later through
                    // handleMessage.
                    NemoInputDialog.newInstance(getFragmentManager(), newName -> {
                        try {
                            getAIDLService().renameFavorite(vodFile.getFavoriteId(),vodFile.getFileId(),vodFile.getOperator(),newName);
                        } catch (RemoteException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }, vodFile.getDisplayName(), R.string.modify_display_name, 0, 1, 20);
                }
            }
        }, "");
    }

}
