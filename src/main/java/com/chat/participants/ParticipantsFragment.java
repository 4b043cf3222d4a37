/*
 * Shows either the meeting participant list or the waiting list in a RecyclerView, chosen by an
 * int argument, using a ParticipantsViewModel shared at activity scope. Each list emission may
 * gain a synthetic "all" row at index 0 (user id "all_meeting_user_id" or "all_wait_user_id"),
 * then replaces the adapter contents. The selected-user-id LiveData drives name filtering, and
 * session-state changes decide which row gets checked. onCreateView must run first, because it
 * inflates the binding and fetches the chat callback. onViewCreated then reads the arguments,
 * builds the adapter and subscribes, in that order, because the observers use both viewModel and
 * adapter.
 */
package com.chat.participants;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.api.ChatCallback;
import com.api.ChatEngineProvider;
import com.chat.R;
import com.chat.adapter.ParticipantsListAdapter;
import com.chat.databinding.FragmentParticipantsListBinding;
import com.chat.enity.ImMessage;
import com.chat.viewholder.BaseViewHolder;
import com.chat.viewmodel.ParticipantsViewModel;
import com.jalrovik.base.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class ParticipantsFragment extends Fragment {

    private static final String EXTRA_TYPE_KEY ="extra_type" ;
    private static final String TAG ="ParticipantsFragment" ;

    private FragmentParticipantsListBinding binding;
    private ParticipantsListAdapter adapter;
    private ParticipantsViewModel viewModel;
    /**
     * Only the value 0 selects the meeting list; observeViewModel and onParticipantClick treat
     * every other value as the waiting list.
     */
    private int type = 0;// 全部与会人0 等待区1
    /**
     * Set in onCreateView and read for isHoster() in every list update, so no update can run
     * before the view is created.
     */
    private ChatCallback chatCallback;



    @SuppressLint("NotifyDataSetChanged")
    private void updateMeetingList(List<ImMessage.BodyBean.DataBean> messages){
        if (messages==null){
            return;
        }
        Log.e(TAG,"updateMeetingAdapterList: "+ viewModel.getFilterType());

//            所有与会人 逻辑
        if ((CollectionUtils.isEmpty(messages) ||
            viewModel.moveUserToTop(messages,"all_meeting_user_id") == null) &&
            (viewModel.getFilterType() !=
                3 || chatCallback.isHoster())
        ){
            ImMessage.BodyBean.DataBean allMeetingUser = new ImMessage.BodyBean.DataBean();
            allMeetingUser.setUserId("all_meeting_user_id");
            allMeetingUser.setName(getString(R.string.string_all_people));
            // add() changes the very list the LiveData holds, so a later getValue() in
            // onSearchChanged already contains this row.
            messages.add(0,allMeetingUser);
        }

//        非主持人时移除全部与会人条目
        if (CollectionUtils.isNotEmpty(messages) &&
            (viewModel.getSessionState() == 4 )&&
                    !chatCallback.isHoster()){
            ImMessage.BodyBean.DataBean allMeetingUser = viewModel.moveUserToTop(messages,"all_meeting_user_id");
            if (allMeetingUser != null) {
                messages.remove(allMeetingUser);
            }
        }
        adapter.replaceItems(messages);
        adapter.notifyDataSetChanged();
    }
    @SuppressLint("NotifyDataSetChanged")
    private void updateWaitingList(@Nullable List<ImMessage.BodyBean.DataBean> messages){

        if (messages==null){
            return;
        }
        if (!viewModel.isMultiSelect() &&
            (viewModel.getFilterType() !=
                3 ||chatCallback.isHoster())) {
            if (CollectionUtils.isEmpty(messages) ||
                viewModel.moveUserToTop(messages, "all_wait_user_id") == null) {
                ImMessage.BodyBean.DataBean allWaitUser = new ImMessage.BodyBean.DataBean();
                allWaitUser.setUserId("all_wait_user_id");
                allWaitUser.setName(getString(R.string.string_waiting_all_people));
                messages.add(0, allWaitUser);
            }
        }
        adapter.replaceItems(messages);
        adapter.notifyDataSetChanged();

    }

    /**
     * The type goes into the fragment arguments rather than a field so that it survives
     * recreation; initViewModel reads it back.
     */
    public static ParticipantsFragment newInstance(int type){
        ParticipantsFragment participantsFragment = new ParticipantsFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_KEY,type);
        participantsFragment.setArguments(args);
        return participantsFragment;
    }


    private void initRecyclerView() {
        adapter = new ParticipantsListAdapter(requireContext(),getViewLifecycleOwner());
        RecyclerView recyclerView = binding.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // With change animations off, rows updated by the full redraw are not cross-faded.
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setAdapter(adapter);
        // Forwards only the adapter position; onParticipantClick resolves it to an item.
        adapter.addItemClickListener((BaseViewHolder.OnItemClickListener)(child, position ) -> {
            this.onParticipantClick(position);
        });
    }

    private void initViewModel() {
        Bundle arguments = getArguments();
        // Without arguments, type keeps its default 0 (meeting list).
        if (arguments != null){
           type =  arguments.getInt(EXTRA_TYPE_KEY);
        }
         // Scoped to the activity, so every fragment in the same activity shares one ViewModel and
         // its selection state.
         viewModel = new ViewModelProvider(requireActivity()).get(ParticipantsViewModel.class);
    }

    private void observeViewModel(){
        if (type == 0){
             // Observers are bound to the view lifecycle and stop receiving once onDestroyView
             // runs.
             viewModel.getParticipantsLiveData().observe(getViewLifecycleOwner(),this::updateMeetingList);
        } else {
            viewModel.getWaitingParticipantsLiveData().observe(getViewLifecycleOwner(),this::updateWaitingList);
        }
        viewModel.getSelectedUserIdLiveData().observe(getViewLifecycleOwner(),this::onSearchChanged);
        viewModel.getSessionStateLiveData().observe(getViewLifecycleOwner(),sessionState -> {
            // Null must be skipped because updateCheckState takes an int, and unboxing null would
            // throw.
            if (sessionState != null){
                updateCheckState(sessionState);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_participants_list, container, false);
        ChatEngineProvider factory = new ChatEngineProvider();
        // A new provider is created on each view creation; the callback is held until the fragment
        // is discarded.
        chatCallback = factory.provide(requireContext()).getChatCallback();
        return binding.getRoot();
    }





    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViewModel must come first, because initRecyclerView's listener and observeViewModel
        // both depend on type and viewModel.
        initViewModel();
        initRecyclerView();
        observeViewModel();
    }


    private void onParticipantClick(int position){
        if (type == 0){
            ImMessage.BodyBean.DataBean item = adapter.getItem(position);
            // The first selectUser argument is the list (0 meeting, 1 waiting). The second
            // distinguishes the "all" row (0 or 2) from a single person (1 or 3).
            int selectType = ParticipantsViewModel.isAllMeetingUser(item)?0:1;
            viewModel.selectUser(0,selectType,item);
        } else {
            ImMessage.BodyBean.DataBean item = adapter.getItem(position);
            int selectType = ParticipantsViewModel.isAllWaitUser(item)?2:3;
            viewModel.selectUser(1,selectType,item);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private void onSearchChanged(String userId){
        // This sentinel id means no search has been set yet, so the list is left as is.
        if (Objects.equals(userId, "unset_xy_participantsViewModel")){
            return;
        }
        List<ImMessage.BodyBean.DataBean> dataBeans;
        if(type == 0){
            dataBeans = viewModel.getParticipantsLiveData().getValue();
        } else {
            dataBeans = viewModel.getWaitingParticipantsLiveData().getValue();
        }
        // 搜索内容为空时显示完整列表
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(userId.trim())){
            adapter.replaceItems(dataBeans);
            adapter.notifyDataSetChanged();
            updateCheckState(viewModel.getSessionState());
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptySearchLayout.setVisibility(View.GONE);
        } else {
            // The match is a case-sensitive substring test on the display name. Example: "Li"
            // matches "Lin" but not "lin".
            List<ImMessage.BodyBean.DataBean> filter = CollectionUtils.filter(dataBeans, dataBean -> dataBean.getName().contains(userId));
            // When nothing matches, the adapter keeps its previous items and the list is only
            // hidden behind the empty-search layout.
            if (CollectionUtils.isEmpty(filter)){
                binding.recyclerView.setVisibility(View.GONE);
                binding.emptySearchLayout.setVisibility(View.VISIBLE);
            } else {
                adapter.replaceItems(filter);
                adapter.notifyDataSetChanged();
                updateCheckState(viewModel.getSessionState());

                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptySearchLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateCheckState(int sessionState){
        // Any existing selection index (not -1) leaves the check marks untouched.
        if(viewModel.getSelectedIndex()!= -1 ){
            return;
        }
        if(!viewModel.isValidTransition(type,sessionState)){
            return;
        }
        ImMessage.BodyBean.DataBean participant = viewModel.getSelectedUserLiveData().getValue();
        if(participant != null){
           // The stored selected user stays checked only while the session is active or it counts
           // as special for this list type.
           participant.setCheck(viewModel.isSessionActive()||viewModel.isSpecialUser(type,participant));
           adapter.setSelectedParticipant(participant);
        }
        // Fallback for when no selected user remains checked: search the rows currently shown
        // (possibly a filtered subset) for one that isSpecialUser accepts and check it.
        if(participant == null || !participant.isCheck()){
            List<ImMessage.BodyBean.DataBean> participants = adapter.getItems();

            participant = CollectionUtils.find(participants,participantsData -> viewModel.isSpecialUser(type,participantsData));
            if (participant != null){
                participant.setCheck(true);
                adapter.setSelectedParticipant(participant);
            }
        }
    }

}
