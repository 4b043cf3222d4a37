/*
 * Shows a list of VOD files that it gets from a bound AIDL service, with a header row and an
 * empty-state view. onCreateView creates the adapter before any data exists. Once the service is
 * ready, the fragment asks it to refresh and then reads the current list. Replies arrive as
 * Messages through the Messenger this fragment supplies. For the five handled message codes, a
 * success status reloads the list and any other status shows a toast picked by error code. Long
 * clicks go through CmrVodLongClickListener, and showItemMenu builds a delete and rename action
 * sheet for one file.
 */
package com.valvirex.dragoon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.VodListAdapter;
import com.valvirex.dragoon.activity.base.BaseFragment;

import api.IServiceAidl;

import java.util.ArrayList;

public class CMRVodListFragment extends BaseFragment implements Handler.Callback {

    /**
     * Created in onCreateView and used in onServiceReady, so the view must be built before the
     * service becomes ready.
     */
    VodListAdapter adapter;
    /**
     * Null until bindNemoService stores the list returned by the service.
     */
    private ArrayList<VodFile> vodFiles;
    private FrameLayout emptyView;

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_circle_album, container, false);
        emptyView = (FrameLayout) rootView.findViewById(R.id.empty_view);
        ((TextView) rootView.findViewById(R.id.empty_list)).setText(R.string.cmr_vod_empty_tip);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemLongClickListener(new CmrVodLongClickListener(this));
        View headerView = inflater.inflate(R.layout.cmr_vod_header, listView, false);
        listView.addHeaderView(headerView);

        // On first creation vodFiles is still null, so the adapter starts without data until
        // bindNemoService supplies it.
        adapter = new VodListAdapter(getActivity(), vodFiles);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    protected void onServiceReady(IServiceAidl aidlService) {
        // The adapter gets the service before the refresh request, so items can use it as soon as
        // data arrives.
        super.onServiceReady(aidlService);
        adapter.setAidlService(aidlService);
        // A RemoteException from the refresh is only printed, and the list is still read right
        // after.
        try {
            getAidlService().refreshCmrVodFiles();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        bindNemoService();
    }

    private void bindNemoService() {
        try {
            // The service result is cast unchecked to ArrayList, and the adapter keeps this same
            // list reference.
            vodFiles = (ArrayList<VodFile>) getAidlService().listVodFiles();
            adapter.setVodFiles(vodFiles);
            adapter.notifyDataSetChanged();
            // Shows the empty view for a null or empty list, for example 0 files gives VISIBLE and
            // 3 files gives GONE.
            emptyView.setVisibility((vodFiles == null || vodFiles.isEmpty()) ? View.VISIBLE : View.GONE);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Messenger getMessenger() {
        // Each call makes a new Handler on the calling thread's Looper, with this fragment as its
        // callback.
        return new Messenger(new Handler(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        // The five codes below share one path: arg1 200 reloads the list, and any other value is
        // treated as a failure.
        switch (msg.what) {
            case 4048:
            case 4603:
            case 4604:
            case 4605:
            case 4606:
                if (msg.arg1 == 200) {
                    bindNemoService();
                } else {
                    // A RestMessage error code selects the toast, so 1001 shows
                    // prompt_for_change_d_name_failed, 3902 shows no_operation_permission and any
                    // other code shows operation_fail.
                    if (msg.obj instanceof RestMessage) {
                        switch (((RestMessage) msg.obj).getErrorCode()) {
                            case 1001:
                                ToastUtils.show(R.string.prompt_for_change_d_name_failed);
                                break;
                            case 3902:
                                ToastUtils.show(R.string.no_operation_permission);
                                break;
                            default:
                                ToastUtils.show(R.string.operation_fail);
                        }

                    } else {
                        // Any obj that is not a RestMessage, including null, gets the generic
                        // failure toast.
                        ToastUtils.show(R.string.operation_fail);
                    }
                }
                break;
            default:
                // Returning false lets the Handler pass the message on to its own handleMessage.
                handled = false;
        }
        return handled;
    }

    protected void showItemMenu(int position, VodFile data) {
        // The item ids 1L and 2L identify delete and rename, and VodItemActionListener receives
        // the selection together with the chosen VodFile.
        String[] items = {ActionSheetDialog.buildItem(getString(R.string.vod_list_action_delete),1L),
                ActionSheetDialog.buildItem(getString(
                R.string.vod_list_action_rename),2L)
        };
        new ActionSheetDialog(getActivity(),
                items, new VodItemActionListener(this, data), "");
    }
}
