/*
 * Lists video-on-demand files from the bound AIDL service under a header row and offers delete on
 * long press. The adapter is built in onCreateView with no data. Files are fetched once the
 * service connects and again whenever the messenger handler receives code 4059. Deleting only asks
 * the service to remove the file and does not change the list here.
 */
package com.valvirex.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.adapter.VodFileAdapter2;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.PopupUpSelect;
import api.IServiceAidl;

import java.util.ArrayList;

public class HomelessVodListFragment extends BaseFragment implements Handler.Callback {

    private ListView listView;
    /**
     * Null until the first reload; the adapter is created with it and later given the service's
     * list.
     */
    private ArrayList<VodFile> vodFiles;
    private VodFileAdapter2 vodAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentCircleAlbum = inflater.inflate(R.layout.fragment_circle_album, container, false);

        View emptyView = fragmentCircleAlbum.findViewById(R.id.empty_list);
        // The empty placeholder is always hidden, so an empty list simply shows the header.
        emptyView.setVisibility(View.GONE);
        listView = (ListView) fragmentCircleAlbum.findViewById(R.id.listview);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list positions shift by one: the first file, at
                // list position 1, is adapter index 0.
                showItemMenu(position - 1, vodAdapter.getVodFile(position - 1));
                return true;
            }
        });

        // addHeaderView is called before setAdapter, which older platform releases require.
        View headerView = inflater.inflate(R.layout.homeless_header,listView,false);
        listView.addHeaderView(headerView);

        vodAdapter = new VodFileAdapter2(getActivity(), vodFiles);
        listView.setAdapter(vodAdapter);

        return fragmentCircleAlbum;
    }

    @Override
    protected void onServiceConnected(IServiceAidl aidlService) {
        super.onServiceConnected(aidlService);
        // The adapter also needs the service, so it receives it before the first load.
        vodAdapter.setRemoteService(aidlService);
        reloadVodFiles();
    }

    private void reloadVodFiles() {
        try {
            // The AIDL list is cast to ArrayList; a RemoteException is printed and the adapter
            // keeps its previous files.
            vodFiles = (ArrayList<VodFile>) this.getAIDLService().getVodFiles();
            this.vodAdapter.setVodFiles(vodFiles);
            this.vodAdapter.notifyDataSetChanged();
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new Handler(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for code 4059, which reloads the files; other codes are left
        // unhandled.
        switch (msg.what) {
            case 4059:
                reloadVodFiles();
                return true;
        }
        return false;
    }

    /**
     * Offers one menu entry with value 1; choosing it asks the service to delete the file by its
     * id. Any exception, including one from a missing service, is printed.
     */
    protected void showItemMenu(int position, final VodFile vodFile){

        String[] contentStrings = new String[1];
        contentStrings[0]= PopupUpSelect.createItem(getString(R.string.vod_list_action_delete), 1L);
        new PopupUpSelect(getActivity(), contentStrings, new PopupUpSelect.PopupSelectListener() {
            @Override
            public void onSelect(int value) {
                if (value==1){
                    IServiceAidl service = getAIDLService();
                    try {
                        service.deleteHomelessVod(vodFile.getFileId());
                    } catch (Exception e){
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }, "");

    }

}
