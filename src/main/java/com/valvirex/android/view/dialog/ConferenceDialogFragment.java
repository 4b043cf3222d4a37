/*
 * Shows a bottom-anchored dialog with a wheel of conference rooms and returns the chosen room
 * through a callback. The caller supplies the room list, the listener and the animation choice
 * through setters before the fragment is shown. onCreateDialog sizes and dims the window, and
 * onViewCreated wires up the wheel and the two buttons. Scrolling the wheel updates selectPosition
 * and mConferenceInfo. The confirm button passes those two values to OnConferenceListener and then
 * dismisses the dialog.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.adapter.ConferenceRoomAdapter;
import com.valvirex.android.view.widget.meeting.WheelView;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.datepicker.meeting.ConferenceRoomInfo;

import java.util.List;

public class ConferenceDialogFragment extends DialogFragment {
    public static final String TAG = ConferenceDialogFragment.class.getSimpleName();

    /**
     * EN: adapter
     * CN: 会议室滑动选择adapter
     */
    private ConferenceRoomAdapter mAdapter;

    private  boolean isWheelMeeting;

    private boolean isvisible;
    /**
     * EN: conference room list
     * CN: 会议室列表
     */
    private List<ConferenceRoomInfo> mConferenceInfoList;

    /**
     * Room last reported by the wheel listener. It stays null until that listener fires with a
     * ConferenceRoomInfo item.
     */
    private ConferenceRoomInfo mConferenceInfo;

    /**
     * EN: conference room wheel
     * CN: 会议室滑动选择
     */
    private WheelView mWheelView;

    private OnConferenceListener mListener;

    /**
     * Index the wheel opens on, and afterwards the last index the wheel reported. It starts at 0
     * and nothing here changes it before the view is built, so the wheel first opens on the first
     * room.
     */
    private int selectPosition;

    private String meetingSelect;
    /**
     * EN: cancel button
     * CN: 取消按钮
     */
    protected Button mCancelButton;

    /**
     * EN: confirm button
     * CN: 确定按钮
     */
    protected Button mDecideButton;


    /**
     * 对话框展示动画，默认true
     */
    private boolean mIsShowAnimation = true;

    public ConferenceDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room list and listener live only in fields filled by setters and are not saved in
        // the bundle. A re-created instance is therefore dismissed at once instead of being shown
        // without them.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_conference_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // This flag is read only when the dialog is built, so showAnimation must be called
            // before the fragment is shown for it to take effect.
            if (mIsShowAnimation) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is fixed at 242 dp, converted to pixels for the current screen density.
            // The width spans the screen and the sheet sits at the bottom.
            params.height = DensityUtils.dpToPx(getContext(), 242.0F);
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            // FLAG_DIM_BEHIND is what makes the 0.35 dimAmount darken the activity behind the
            // sheet.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        // Clears the window background to transparent, so only the inflated layout's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_conference_layout, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取会议室滚轮控件
        mWheelView = view.findViewById(R.id.conference_wheel_view);
        // 取消
        mCancelButton = view.findViewById(R.id.btn_time_cancel);
        // 确定
        mDecideButton = view.findViewById(R.id.btn_time_decide);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceDialogFragment.this.dismiss();
            }
        });

        mDecideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel listener has not yet reported a room, mConferenceInfo is still null
                // and the listener receives null together with selectPosition.
                if(mListener != null){
                    mListener.onConferenceSelect(mConferenceInfo, selectPosition);
                }
                ConferenceDialogFragment.this.dismiss();
            }
        });
        mAdapter = new ConferenceRoomAdapter(getActivity());
        //设置滚轮控件样式
        mWheelView.setWheelAdapter(mAdapter);
        // The list comes from setConferenceList and is handed to the wheel once here, so a later
        // call to that setter does not change a wheel that already exists.
        mWheelView.setWheelData(mConferenceInfoList);
        mWheelView.setBackgroundColor(getActivity().getResources().
                getColor(R.color.meeting_dialog_bg));
        mWheelView.setWheelSize(3);
        mWheelView.setSkin(WheelView.Skin.Common);
        //设置默认选择到第几项目
        mWheelView.setSelection(selectPosition);
        mWheelView.setClickToPosition(true);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

        // Uses the same colour as the wheel background set above, so the styled wheel keeps the
        // dialog's backdrop.
        style.backgroundColor = getActivity().getResources().getColor(R.color.meeting_dialog_bg);
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = getResources().getColor(R.color.select_text_color);
        style.selectedTextSize = 17;
        style.selectedTextZoom = 1f;

        mWheelView.setStyle(style);

        // 滚动监听，记录选中位置和会议室
        mWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The index is stored on every callback, but the room is replaced only when the
                // item is a ConferenceRoomInfo. The two can therefore refer to different rows if
                // an item of another type arrives.
                selectPosition = position;
                if(o instanceof ConferenceRoomInfo) {
                    ConferenceRoomInfo confInfo = (ConferenceRoomInfo) o;
                    //confInfo.getMeetingRoomDes() 会议室号码
                    //confInfo.getDisplayName()  会议室名称
                    mConferenceInfo = confInfo;
                }
            }
        });

    }

    /**
     * Must be called before the view is created, because onViewCreated passes this list to the
     * wheel only once.
     */
    public void setConferenceList(List<ConferenceRoomInfo> conferenceInfoList){
        this.mConferenceInfoList = conferenceInfoList;
    }

    public void setConferenceListener(OnConferenceListener listener){
        this.mListener = listener;
    }

    public void setIsvisible(boolean visible){
        this.isvisible = visible;
    }

    /**
     * Only affects dialogs built afterwards, since onCreateDialog reads the flag once.
     */
    public void showAnimation(boolean showAnimation) {
        mIsShowAnimation = showAnimation;
    }

    /**
     * Conference Listener
     */
    public interface OnConferenceListener {
        /**
         * 当确认选择会议室时，调用该方法
         * @param conferenceRoomInfo ConferenceRoomInfo
         */
        void onConferenceSelect( ConferenceRoomInfo conferenceRoomInfo, int position);

    }

}
