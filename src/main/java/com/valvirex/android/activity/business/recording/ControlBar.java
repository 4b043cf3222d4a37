/*
 * Runs a video player's overlay of top and bottom bars and turns taps on play, stop, share and the
 * seek bar into numeric codes for one ControlEventListener. The play state in playingStatus picks
 * the play or pause icon and decides which code the play button sends. The caller pushes position
 * and duration through updateProgressDisplay, and the seek bar's max changes only when the
 * duration changes. setVisible fades both bars in or out; hiding also closes any open share popup,
 * and the whole view becomes GONE once the fade ends.
 */
package com.valvirex.android.activity.business.recording;

import android.utils.ByteEncoder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.view.dialog.SelectSharePopupWindow;
import com.valvirex.android.view.dialog.ShareSelectDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ControlBar {
    
    public static final int ANIMATION_DURATION_HIDE = 300;
    private final View controlBarView;
    private final ControlEventListener eventListener;
    private SeekBar mSeekBar;
    private View mTopBar;
    private View mBottomBar;
    private TextView mTimerPositionDisplay;
    private TextView mTimerDurationDisplay;
    private TextView mVideoName;
    private ImageButton mVideoPlayerPlayBtn;
    private AlphaAnimation mAlphShowaAnimation = null;
    private AlphaAnimation mAlphHideAnimation = null;
    /**
     * True while the pause icon is shown; the play button reads it to choose between pausing and
     * starting.
     */
    private AtomicBoolean playingStatus = new AtomicBoolean(false);
    /**
     * Last duration given to the seek bar; it starts at 0, so the first positive duration always
     * sets the max.
     */
    private int progressMax ;
    private SelectSharePopupWindow mShareWindow;
    
    public ControlBar(View barView, ControlEventListener eventListener, String videoName){
        this.controlBarView = barView;
        this.eventListener = eventListener;
        
        mVideoPlayerPlayBtn= (ImageButton) barView.findViewById(R.id.videoPlayerPlayBtn);
        
        mTimerPositionDisplay = (TextView) barView.findViewById(R.id.play_time_position);
        mTimerDurationDisplay = (TextView) barView.findViewById(R.id.play_time_duration);
        
        mVideoName = (TextView) barView.findViewById(R.id.video_play_video_name);
        
        mSeekBar = (SeekBar) barView.findViewById(R.id.videoPlayerProgressBar);
        mTopBar = barView.findViewById(R.id.top_area);
        mBottomBar = barView.findViewById(R.id.bottom_area);
        
        ImageButton shareBtn = (ImageButton) barView.findViewById(R.id.videoPlayerShareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onShareButtonClicked(v);
            }
            
        });
        
        mVideoName.setText(videoName);
        
        mVideoPlayerPlayBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // While playing, the button sends code 1 and switches to the play icon. Otherwise
                // it sends code 7 when the seek bar is at 0 and code 0 when it is not, then
                // switches to the pause icon. For example, progress 0 sends 7 and progress 3500
                // sends 0.
                if(playingStatus.get()){
                    updatePlayingStatus(false);
                    ControlBar.this.eventListener.onControlEvent(1, 0);
                }else{
                    if(mSeekBar.getProgress()==0){
                        ControlBar.this.eventListener.onControlEvent(7,0);
                    }else{
                        ControlBar.this.eventListener.onControlEvent(0,0);
                    }
                    updatePlayingStatus(true);
                }
            }
        });
        
        
        View videoPlayerStopBtn = barView.findViewById(R.id.videoPlayerStopBtn);
        
        videoPlayerStopBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ControlBar.this.eventListener.onControlEvent(2,0);
            }
            
        });
        
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            // Holds the last position the user dragged to and is never reset, so a touch that does
            // not move reports the previous drag's value, or 0 the first time.
            int progressChanged = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, code 4 carries the final position: dragging through 400 and then 500
                // sends code 5 twice, then code 4 with 500.
                ControlBar.this.eventListener.onControlEvent(4, progressChanged);
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ControlBar.this.eventListener.onControlEvent(3, 0);
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes that come from setProgress in updateProgressDisplay have fromUser false
                // and are ignored, so only drags send code 5.
                if (fromUser){
                    progressChanged = progress;
                    ControlBar.this.eventListener.onControlEvent(5, progress);
                }
            }
        });
        
        initAnimations();
    }
    
    /**
     * Builds a new share popup on every tap and offsets it by the button's size. A 40 by 40 pixel
     * button gives x -80 and y -250, which moves the popup up and left of its drop-down position.
     */
    private void onShareButtonClicked(View v) {
        //实例化SelectSharePopupWindow
        mShareWindow = new SelectSharePopupWindow(v.getContext(), itemsOnClick);
        //显示窗口
        int x = (int)(-v.getWidth()*2);
        int y = (int)(-v.getHeight()*6.25);
        mShareWindow.showAsDropDown(v, x, y); //设置弹出窗体的位置
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The popup closes before dispatching. Ids other than the three share buttons only
            // close it.
            closeShareDialog();
            if (v.getId() == R.id.button_select_friend) {
                // Code 6 carries the ShareType ordinal, so reordering that enum changes the
                // numbers the listener receives.
                eventListener.onControlEvent(6, ShareSelectDialog.ShareType.WEIXIN_FRIEND.ordinal());
            }else if(v.getId() == R.id.button_select_circle) {
                eventListener.onControlEvent(6, ShareSelectDialog.ShareType.WEIXIN_CIRCLE.ordinal());
            }else if(v.getId() == R.id.button_select_weibo) {
                eventListener.onControlEvent(6, ShareSelectDialog.ShareType.SINA_WEIBO.ordinal());
            }
        }
    };
    
    private void initAnimations() {
        mAlphShowaAnimation = new AlphaAnimation(0, 1);
        mAlphShowaAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after keeps the final alpha, so the bars stay transparent after hiding until the
        // show fade runs.
        mAlphShowaAnimation.setFillAfter(true);
        
        mAlphHideAnimation = new AlphaAnimation(1, 0);
        mAlphHideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        mAlphHideAnimation.setFillAfter(true);
        mAlphHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Hides the whole control view, not just the two bars, once the fade-out ends.
                // getVisible keeps returning true until this point.
                controlBarView.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * 更新播放按钮
     * 
     * */
    private void updatePlayingStatus(boolean isOn){
        playingStatus.set(isOn);
        if(playingStatus.get()){
            mVideoPlayerPlayBtn.setBackgroundResource(R.drawable.nemo_theme_player_btn_pause);
        }else{
            mVideoPlayerPlayBtn.setBackgroundResource(R.drawable.nemo_theme_player_btn_play);
        }
    }
    
    /**
     * 设置为播放状态
     * */
    public void playingStatus(){
        updatePlayingStatus(true);
    }
    
    /**
     * 设置为暂停状态
     * */
    
    public void pauseStatus(){
        updatePlayingStatus(false);
    }

    /**
     * 设置当前进度
     * 
     * @param currentTime
     */
    public void updateTimerDisplay(int currentTime) {
        String durationStr = ByteEncoder.formatTime(currentTime);
        mTimerPositionDisplay.setText(durationStr);
    }
    
    /**
     * 更新播放进度条
     * 
     * @param currentTime
     * @param duration
     */
    public void updateProgressDisplay(int currentTime, int duration) {
        // A non-positive duration keeps the old max. The first call with 90000 sets the max and
        // the duration label, and later calls with 90000 skip this block.
        if (duration > 0 && duration != this.progressMax){
            this.progressMax = duration;
            mSeekBar.setMax(duration);
            mTimerDurationDisplay.setText(ByteEncoder.formatTime(progressMax));
        }
        mSeekBar.setProgress(currentTime);
        updateTimerDisplay(currentTime);
    }
    
    /**
     * 获取当前播放进度
     * */
    public int getCurrentProgress() {
        return mSeekBar.getProgress();
    }
    
    private void closeShareDialog() {
        // Any exception from dismiss is swallowed, and the reference is cleared in every case, so
        // a second close does nothing.
        try {
            if (mShareWindow != null && mShareWindow.isShowing()) {
                mShareWindow.dismiss();
            }
        } catch (Exception e) {
        } finally {
            mShareWindow = null;
        }
    }

    public boolean getVisible() {
        return controlBarView.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean isShow) {
        if(isShow) {
            // The view becomes visible before the fade-in starts, undoing the GONE set by a
            // previous hide.
            controlBarView.setVisibility(View.VISIBLE);
        } else {
            closeShareDialog();
        }
        mTopBar.startAnimation(isShow ? mAlphShowaAnimation : mAlphHideAnimation);
        mBottomBar.startAnimation(isShow ? mAlphShowaAnimation : mAlphHideAnimation);
    }

}
