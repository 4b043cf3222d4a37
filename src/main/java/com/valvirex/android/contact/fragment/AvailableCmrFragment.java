/*
 * Shows the available CMR list and, in select mode, lets the user tick entries into a contact
 * selection shared with the host activity. onCreate reads the mode and source from the arguments
 * and gets a fragment-scoped AvailableCmrViewModel plus an activity-scoped ContactListViewModel,
 * and onCreateView then wires the list and its observers. Each CMR update is matched against the
 * shared contacts by dial number to set its ticked state. A tap in select mode adds or removes the
 * matching contact, and mirrors the change into the pending list when the source is favourites.
 */
package com.valvirex.android.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.contact.adapter.AvailableCmrAdapter;
import com.valvirex.android.contact.activity.AvailableCMRDetailActivity;
import com.valvirex.android.contact.extras.ContactIntentKeys;
import com.valvirex.android.contact.extras.ContactSourceTypes;
import com.valvirex.android.contact.viewmodel.AvailableCmrViewModel;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.databinding.AvailableCmrBinding2;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.recyclerview.ItemClickSupport;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AvailableCmrFragment extends ServiceBoundFragment {


    private boolean selectMode = false;
    private boolean fromFavourite = false;

    public static final String fragmentTag = "AvailableCMRFragment";
    private Activity hostActivity;

    private AvailableCmrViewModel cmrViewModel;

    private AvailableCmrBinding2 binding;

    private ContactListViewModel selectViewModel;

    private AvailableCmrAdapter cmrAdapter;
    private CopyOnWriteArrayList<DbAvailableCMR> selectedCmrs = new CopyOnWriteArrayList<>();

    /**
     * Read by the layout through binding.setFragment(this); it starts at 19, and observeCmrs sets
     * it to 18 for an empty list and back to 19 otherwise.
     */
    public ObservableField<Integer> emptyState = new ObservableField<>(19);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AvailableCmrBinding2.inflate(getLayoutInflater());
        binding.setFragment(this);

        cmrViewModel = new ViewModelProvider(this).get(AvailableCmrViewModel.class);
        // Scoped to the host activity, so fragments of the same activity that request
        // ContactListViewModel this way share its contact lists; the host must implement
        // ViewModelStoreOwner or the cast throws.
        selectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication()))
                .get(ContactListViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectMode = bundle.getBoolean(ContactIntentKeys.contactIntentSelectModeKey, false);
            // True only when the source argument equals "favourite"; a missing source falls back
            // to "" and gives false.
            fromFavourite = ContactSourceTypes.favouriteType.equals(
                    bundle.getString(ContactIntentKeys.contactIntentSelectFromKey, ""));
        }
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater inflater,
                             @Nullable @org.jetbrains.annotations.Nullable ViewGroup container,
                             @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setupList();
        observeCmrs();
        observeSelectionChanges();
        return binding.getRoot();
    }

    private void setupList() {
        binding.listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        cmrAdapter = new AvailableCmrAdapter(requireContext());
        // Stable ids are enabled before setAdapter, because RecyclerView rejects this change once
        // the adapter has observers.
        cmrAdapter.setHasStableIds(true);
        binding.listView.setAdapter(cmrAdapter);
        cmrAdapter.setCheckable(selectMode);
        List<AddMoreDataModel> meetConvert = new ArrayList<>(selectViewModel.getContacts());
        ItemClickSupport.addTo(binding.listView).setOnItemClickListener((recyclerView, position, view) -> {
            DbAvailableCMR pair = cmrAdapter.getItem(position);
            // Outside select mode a tap opens the detail screen with the CMR's display name and
            // meeting number; in select mode it toggles the CMR in the shared selection.
            if (!selectMode) {
                Intent intent = new Intent(requireContext(), AvailableCMRDetailActivity.class);
                intent.putExtra("CMR_NAME", pair.getDisplayName());
                intent.putExtra("CMR_NUMBER", pair.getMeetingNumber());
                startActivity(intent);
            } else {
                toggleSelection(pair);
            }
        });
    }

    private void observeCmrs() {
        cmrViewModel.getAvailableCmrs().observe(this, cmrs -> {
            if (cmrs.size() == 0) {
                emptyState.set(18);
            } else {
                selectedCmrs.clear();
                selectedCmrs.addAll(cmrs);

                // Ticks are rebuilt from the shared contacts. Each CMR is first cleared, then a
                // contact whose non-empty dial number equals its meeting number marks it
                // lastSelected if that contact is lastSelect, and selected otherwise. For example,
                // a non-lastSelect contact dialling 1001 ticks the CMR with meeting number 1001.
                for (DbAvailableCMR cmr : cmrs) {
                    cmr.setSelect(false);
                    for (AddMoreDataModel contact : selectViewModel.getContacts()) {
                        if (!TextUtils.isEmpty(contact.getDialNumber()) && contact.getDialNumber()
                                                                                  .equals(cmr.getMeetingNumber())) {
                            if (contact.isLastSelect()) {
                                cmr.setLastSelected(true);
                            } else {
                                cmr.setSelect(true);
                            }
                        }
                    }
                }

                cmrAdapter.setCmrList(cmrs);
                if (emptyState.get().intValue() != 19)
                    emptyState.set(19);
            }
        });
    }

    private void observeSelectionChanges() {
        selectViewModel.getPendingContactsData().observe(requireActivity(), datas -> {
        });
    }

    private void toggleSelection(DbAvailableCMR pair) {
        // Both lists are changed in place and then handed back; as CopyOnWriteArrayList, removing
        // during the loops does not throw, because each loop walks a snapshot.
        CopyOnWriteArrayList<AddMoreDataModel> list = selectViewModel.getContacts();
        CopyOnWriteArrayList<AddMoreDataModel> pendingList = selectViewModel.getPendingContacts();

        boolean contained = false;
        for (AddMoreDataModel data : list) {
            if (!TextUtils.isEmpty(data.getDialNumber()) && data.getDialNumber()
                                                                .equals(pair.getMeetingNumber())) {
                // A contact marked lastSelect is locked: tapping its CMR returns before the main
                // list is changed.
                if (data.isLastSelect()) {
                    return;
                }
                list.remove(data);
                pair.setSelect(false);
                contained = true;
                break;
            }
        }

        // With the favourites source the pending list is searched too, even when the contact was
        // already found in the main list, so one tap can remove it from both.
        if (fromFavourite) {
            for (AddMoreDataModel data : pendingList) {
                if (!TextUtils.isEmpty(data.getDialNumber()) && data.getDialNumber()
                                                                    .equals(pair.getMeetingNumber())) {
                    if (data.isLastSelect()) {
                        return;
                    }
                    pendingList.remove(data);
                    pair.setSelect(false);
                    contained = true;
                    break;
                }
            }
        }
        if (!contained) {
            //添加cmr到联系人列表。如果数量超过允许值toast提示并返回
            if (selectViewModel.getPage() > 0 && selectViewModel.getPage() <= selectViewModel.getContacts()
                                                                                             .size()) {
                ToastHelper.showShortToast(requireContext(), getString(R.string.limit_favourites));
                return;
            }
            list.add(AddMoreConverter.fromCmr(pair));
            if (fromFavourite) {
                pendingList.add(AddMoreConverter.fromCmr(pair));
            }
            pair.setSelect(true);
        }
        // The same list objects are passed back to the view model, and updateCmr refreshes the
        // tapped CMR in the adapter.
        selectViewModel.setContacts(list);
        if(fromFavourite) {
            selectViewModel.setPendingContacts(pendingList);
        }
        cmrAdapter.updateCmr(pair);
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
}
