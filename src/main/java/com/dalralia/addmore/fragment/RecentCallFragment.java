/*
 * Shows the recent call records as a checkable list for choosing more people to add to a call.
 * Records come from AddMoreRepository LiveData; each emission is sorted, filtered into
 * recentRecords, then marked as in-meeting or checked against the lists held by the
 * activity-scoped ContactListViewModel. A tap toggles the record's contact in that view model. A
 * further observer keeps the in-meeting model list matched to the current video participants,
 * which in turn refreshes the in-meeting marks. Check matching runs on a background executor, and
 * every adapter update is posted to the main thread.
 */
package com.dalralia.addmore.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.databinding.CallAddMoreRecentFragmentBinding;
import com.valvirex.android.rest.model.LoginResponse;
import com.dalralia.addmore.AddMoreRepository;
import com.dalralia.addmore.adapter.CallRecordAdapter;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;

import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Both pull-to-refresh and pull-to-load are disabled in initView, and onRefresh and onLoadMore do
 * nothing.
 */
public class RecentCallFragment extends ServiceBoundFragment implements XListView.XListViewListener {

    public static final String TAG = RecentCallFragment.class.getSimpleName();

    private CallAddMoreRecentFragmentBinding binding;
    /**
     * Supplies the login response and the recent call records LiveData; created in
     * onActivityCreated.
     */
    private AddMoreRepository loginHelper;
    /**
     * Read by filterRecords for the logged-in user's cell phone.
     */
    private LoginResponse loginResponse;
    private FragmentActivity activity;
    private ContactListViewModel addMoreViewModel;
    private MeetingViewModel2 callRecordViewModel;
    private MeetingViewModel videoViewModel;
    /**
     * The list handed to the adapter and walked by background passes. CopyOnWriteArrayList
     * iterators run over a snapshot, so a clear on the main thread during a pass does not throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<NewCallRecord> recentRecords = new CopyOnWriteArrayList<>();
    private CallRecordAdapter recentCallAdapter;
    /**
     * Models this fragment put into the in-meeting list from the last video list, kept so they can
     * be taken out before the next list is added.
     */
    private List<AddMoreDataModel> addedModels = new ArrayList<>();

    private void observeRecentRecords() {
        // getViewLifecycleOwner ties the observer to the view, so it is dropped on onDestroyView
        // and added again when the view is recreated.
        loginHelper.getRecentCallRecords().observe(getViewLifecycleOwner(), new Observer<List<NewCallRecord>>() {
            @Override
            public void onChanged(List<NewCallRecord> callRecords) {
                recentRecords.clear();
                if (callRecords != null && !callRecords.isEmpty()) {
                    // Order matters: filterRecords appends into the just-cleared recentRecords,
                    // and only then are in-meeting flags and check marks computed over that list,
                    // with the marks taken from a copy of the selected contacts.
                    callRecords = sortRecords(callRecords);
                    filterRecords(callRecords);
                    updateInMeetingStatus(recentRecords);
                    refreshCheckStatus(new ArrayList<>(addMoreViewModel.getContacts()));
                }
            }
        });
    }

    /**
     * Marks every recent record that matches one of the given models as checked.
     * @param models the selected models
     */
    private synchronized void refreshCheckStatus(List<AddMoreDataModel> models) {
        // No records means there is nothing to mark, so no background task is scheduled.
        if(recentRecords.isEmpty()) {
            return;
        }
        // Matching runs on the async executor; the adapter update is posted to the main thread,
        // and the null check skips it once onDestroyView has cleared the adapter.
        AppExecutors.getInstance().getAsyncExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for(NewCallRecord record: recentRecords) {
                    // The flag starts false so a record deselected since the last pass loses its
                    // mark. Any matching model sets it again, and it is written once.
                    boolean checked = false;
                    for (AddMoreDataModel model : models) {
                        if (AddMoreConverter.isSameNumber(model, record)) {
                            checked = true;
                        }
                    }
                    record.setCheckstatus(checked);
                }
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(recentCallAdapter != null) {
                            recentCallAdapter.setRecords(recentRecords);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Without an activity, initView returns before the adapter and observers are created.
        if(activity == null) {
            return;
        }
        recentCallAdapter = new CallRecordAdapter(getActivity(), recentRecords);
        binding.listView.setPullLoadEnable(false);
        binding.listView.setXListViewListener(this);
        binding.listView.setPullRefreshEnable(false);

        binding.listView.setAdapter(recentCallAdapter);

        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list can hold header rows, so the position is shifted to index the adapter.
                // For example, with one header a tap on row 1 gives item 0; a tap on the header
                // gives -1 and is ignored.
                position -= binding.listView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                NewCallRecord item = (NewCallRecord)(recentCallAdapter.getItem(position));
                toggleSelection(item);
            }
        });

        // When a participant leaves, the first model whose dial number equals that participant's
        // remote number is taken out of the in-meeting list.
        videoViewModel.observeRemovedParticipant().observe(getViewLifecycleOwner(), new Observer<VideoInfo>() {
            @Override
            public void onChanged(VideoInfo videoInfo) {
                if(activity != null && activity.isDestroyed()) {
                    return;
                }
                List<AddMoreDataModel> addMoreModels = addMoreViewModel.getAddMoreModels();
                for(AddMoreDataModel addMoreDataModel: addMoreModels) {
                    if(videoInfo.remoteNumber.equals(addMoreDataModel.getDialNumber())) {
                        addMoreModels.remove(addMoreDataModel);
                        // break stops after the first match, so only one entry is removed per
                        // event.
                        break;
                    }
                }
                // Republishing the list triggers the observeAddMoreModels observer below, which
                // recomputes the in-meeting flags.
                addMoreViewModel.setAddMoreModels(addMoreModels);
            }
        });
        addMoreViewModel.observeAddMoreModels().observe(getViewLifecycleOwner(), new Observer<List<AddMoreDataModel>>() {
            @Override
            public void onChanged(List<AddMoreDataModel> addMoreDataModels) {
                updateInMeetingStatus(recentRecords);
            }
        });

        videoViewModel.observeVideoList().observe(getViewLifecycleOwner(), new Observer<List<VideoInfo>>() {
            @Override
            public void onChanged(List<VideoInfo> remoteInfos) {
                if (remoteInfos == null) { return;}
                List<AddMoreDataModel> addMoreModels = addMoreViewModel.getAddMoreModels();
                // The models added for the previous video list are taken out first, so
                // participants are not duplicated. For example, after a list of 2 and then a list
                // of 3, those 2 are removed and 3 new models are added.
                addMoreModels.removeAll(addedModels);
                addedModels.clear();
                for(RemoteInfo info: remoteInfos) {
                    AddMoreDataModel model = new AddMoreDataModel();
                    model.setDialNumber(info.remoteNumber);
                    model.setRemoteUrl(info.remoteUri);
                    addMoreModels.add(model);
                    addedModels.add(model);
                }
                addMoreViewModel.setAddMoreModels(addMoreModels);

            }
        });

        addMoreViewModel.getContactsData().observe(getViewLifecycleOwner(), new Observer<List<AddMoreDataModel>>() {
            @Override
            public void onChanged( List<AddMoreDataModel> models) {
                // The copy turns a null or empty emission into an empty list, and
                // refreshCheckStatus then clears every check mark.
                List<AddMoreDataModel> fstmodels = new ArrayList<>();
                if(models != null && !models.isEmpty()) {
                    fstmodels.addAll(models);
                }
                refreshCheckStatus(fstmodels);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(activity == null) {
            return;
        }
        // The repository and the login response are set up here, after the activity check.
        // filterRecords therefore has the login response by the time the first records arrive.
        loginHelper = new AddMoreRepository();
        loginResponse = loginHelper.getLoginResponse();
        observeRecentRecords();

    }

    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity)activity;

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three view models are scoped to the activity; the first two use the application
        // factory and the third uses the default factory.
        callRecordViewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(MeetingViewModel2.class);
        addMoreViewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
        videoViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.call_addmore_recent_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops the list from calling back into this fragment after its
        // view is gone.
        binding.listView.setXListViewListener(null);
        // Cleared so callbacks that test recentCallAdapter for null stop touching the views after
        // this point.
        recentCallAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With activity null, initView and onActivityCreated return early, and the
        // removed-participant observer checks it before touching the view model.
        activity = null;
    }

    /**
     * Returns true when any in-meeting model matches the participant by remote URI or by number;
     * either match alone is enough.
     */
    private boolean isInMeeting(VideoInfo info) {
        List<AddMoreDataModel> addMoreModels = addMoreViewModel.getAddMoreModels();
        for(AddMoreDataModel model: addMoreModels) {
            if (info.getRemoteUri().equals(model.getRemoteUrl()) || info.getRemoteNumber().equals(model.getDialNumber())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Each record's flag is reset to false and then set by any matching model, so records whose
     * participant left lose the mark. Matching runs on the calling thread, and only the adapter
     * update is posted to the main thread.
     */
    private void updateInMeetingStatus(CopyOnWriteArrayList<NewCallRecord> records) {
        List<AddMoreDataModel> addMoreModels = addMoreViewModel.getAddMoreModels();
        for(NewCallRecord record: records) {
            record.setInMeeting(false);
            for(AddMoreDataModel model: addMoreModels) {
                if(AddMoreConverter.isSameNumber(model, record)) {
                    record.setInMeeting(true);
                }
            }
        }

        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if(recentCallAdapter != null) {
                    recentCallAdapter.setRecords(records);
                }
            }
        });
    }

    /**
     * Pinned (top) records sort before unpinned ones; within each group the later call time comes
     * first. For example, for two unpinned records with times 100 and 200 the comparator returns 1
     * and the record with time 200 is placed first.
     */
    private List<NewCallRecord> sortRecords(List<NewCallRecord> callRecord) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(callRecord, (landData, landMessage) -> {
            if (landData.isTop() && !landMessage.isTop()) {
                return -1;
            }
            if (!landData.isTop() && landMessage.isTop()) {
                return 1;
            }
            return Long.compare(landMessage.getCallTime(), landData.getCallTime());
        });
        return callRecord;
    }

    /**
     * Drops the records that are not offered here and appends the rest to recentRecords.
     */
    private void filterRecords(List<NewCallRecord> callRecord) {
        // Records to drop are first collected in a set and removed after the loop, so the indexed
        // loop never runs over a list that is shrinking.
        Set<NewCallRecord> filterCallRecord = new HashSet<>();
        for (int i = 0; i < callRecord.size(); i++) {
            NewCallRecord record = callRecord.get(i);
            String type = record.getNumberType();
            if (StringUtil.isNotBlank(type)) {
                // An APP record is dropped when its number and the user's cell phone contain one
                // another. For example, a record number of 0125 and a cell phone of 125 match.
                if (type.equals("APP") &&
                        (record.getNumber().contains(loginResponse.getUserProfile().getCellPhone()) || loginResponse.getUserProfile()
                                .getCellPhone().contains(record.getNumber()))) {
                    filterCallRecord.add(record);
                }
                // CONFERENCE, GROUP and VIRTUALNEMO records are always dropped.
                if (type.equals("CONFERENCE")) {
                    filterCallRecord.add(record);
                }
                if (type.equals("GROUP")) {
                    filterCallRecord.add(record);
                }
                if (type.equals("VIRTUALNEMO")) {
                    filterCallRecord.add(record);
                }
            }
            // Records with either of these two literal numbers are dropped whatever their type.
            if ("188188".equals(record.getNumber()) || "288288".equals(record.getNumber())) {
                filterCallRecord.add(record);
            }
        }
        if (!filterCallRecord.isEmpty()) {
            for (NewCallRecord record : filterCallRecord) {
                callRecord.remove(record);
            }
        }
        // The remaining records are appended; the caller has already cleared recentRecords.
        recentRecords.addAll(callRecord);
    }


    /**
     * Fills activity for onCreate and the null checks, like the Activity overload.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * A checked record removes the first contact that matches its number; an unchecked record adds
     * a contact built from it. setContacts then republishes the same list instance.
     */
    private void toggleSelection(NewCallRecord record) {
        CopyOnWriteArrayList<AddMoreDataModel> contacts = addMoreViewModel.getContacts();
        if(record.isCheckstatus()) {
            for(AddMoreDataModel model: contacts) {
                if(AddMoreConverter.isSameNumber(model, record)) {
                    contacts.remove(model);
                    break;
                }
            }
        } else {
            contacts.add(AddMoreConverter.fromNewCallRecord(record));
        }
        addMoreViewModel.setContacts(contacts);
    }


}
