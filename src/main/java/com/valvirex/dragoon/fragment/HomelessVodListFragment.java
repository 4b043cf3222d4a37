/*
 * Lists the service's VOD files under a header view. The list refreshes when onServiceReady fires
 * and whenever message 4059 reaches the handler returned by getMessenger. A long press on an item
 * whose create type is 2 opens an action sheet with one delete entry, and picking it asks the
 * service to delete that file. The list view, its adapter and vodFiles are shared between the
 * load, the long-press handler and the menu.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.adapter.VodFileAdapter;
import api.IServiceAidl;

import java.util.ArrayList;

public class HomelessVodListFragment extends BaseFragment implements Handler.Callback {
    
    private ListView listView;
    VodFileAdapter vodAdapter;
    private ArrayList<VodFile> vodFiles;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_circle_album, container, false);
        // The empty-list placeholder from the layout is hidden.
        rootView.findViewById(R.id.empty_list).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added below, so it never opens a menu.
                if (position == 0) {
                    return false;
                }
                // Converts list position to adapter index; with the one header, position 3 maps to
                // item 2.
                int realIndex = position - listView.getHeaderViewsCount();
                VodFile vodFile = vodAdapter.getItem(realIndex);
                // Only files of create type 2 get the menu; returning true consumes the long
                // press, false leaves it to the list.
                if (vodFile.getCreateType() == 2) {
                    showFileMenu(realIndex, vodFile);
                    return true;
                }
                return false;
            }
        });
                
        
        View headerView = inflater.inflate(R.layout.homeless_header, listView, false);
        listView.addHeaderView(headerView);
        
        // vodFiles has not been loaded yet; setVodFiles supplies the data after the service is
        // ready.
        vodAdapter = new VodFileAdapter(getActivity(), vodFiles);
        listView.setAdapter(vodAdapter);
        return rootView;
    }

    @Override
    protected void onServiceReady(IServiceAidl aidlService) {
        super.onServiceReady(aidlService);
        // The adapter gets the service before the first load.
        vodAdapter.setAidlService(aidlService);
        bindNemoService();
    }



    private void bindNemoService() {
        try {
            // Replaces the list wholesale; on a RemoteException the adapter keeps its old data.
            vodFiles = (ArrayList<VodFile>) getAidlService().getVodFiles();
            vodAdapter.setVodFiles(vodFiles);
            vodAdapter.notifyDataSetChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new Handler(this));
    }
    

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            
            case 4059:{
                // Returning true marks the message handled; other codes return false, so Handler
                // falls back to its own handleMessage.
                bindNemoService();
                
                return true;
            }
                
            default:
                break;
        }

        return false;
    }
    
    
    protected void showFileMenu(int position, VodFile file) {
        // The single entry is tagged 1L, the value OnMenuItemClick looks for after the last colon
        // of the item string.
        String cancelText = ActionSheetDialog.buildItem(getString(R.string.vod_list_action_delete), 1L);
        String[] items = new String[] {cancelText};
        
        new ActionSheetDialog(getActivity(), items, new OnMenuItemClick(file), "");
    }
    
    
    class OnMenuItemClick implements OnItemClickListener {
        private VodFile vodFile;
        
        OnMenuItemClick(VodFile vod) {
            this.vodFile = vod;
        }
        
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // Splits the clicked item's string on colons and acts only when the last part is "1".
            String[] items = adapter.getAdapter().getItem(position).toString().split(":");
            if (items[items.length - 1].equals("1")) {
                try {
                    // Deletes the file captured when the menu was built, not the one at position.
                    getAidlService().deleteHomelessVod(vodFile);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
        }
        
    }
}
