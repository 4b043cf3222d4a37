/*
 * Shows a panel listing circle members and devices, lets the user pick some, and sends the picked
 * entries to the call action listener as remote URI strings. setNemoCircles must run before
 * inflateViews, because initViews builds the list adapter from that list. The adapter reports taps
 * to onItemClick, which checks that the entry belongs to a known circle and updates the selection
 * in addModels. It then hands the selection back to the adapter and enables the add button only
 * while something is picked. Pressing the button sends event 200 and fades the panel out through
 * setVisible.
 */
package com.valvirex.android.activity.call;

import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.view.AddOtherListViewAdapter;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请圈子成员加入当前通话
 */
public class AddOther extends RelativeLayout implements AddOtherListViewAdapter.ActionClickListener {
    /**
     * Durations are in milliseconds, as AlphaAnimation.setDuration takes them, so fading out lasts
     * twice as long as fading in.
     */
    public static final int FADE_OUT_DURATION = 300;
    public static final int FADE_IN_DURATION = 150;
    private CallActionListener actionListener;

    /**
     * This is the requested state, not the current on-screen state: it flips when a fade starts,
     * while the View only turns GONE when the fade-out ends.
     */
    private boolean visible = false;
    /**
     * The list last passed to setNemoCircles; it is read when the adapter is built and on every
     * item click to check membership and device kind.
     */
    private List<NemoCircle> nemoCircles;


    private ListView nemoCircleList;
    private Button addOtherButton;
    private AddOtherListViewAdapter adapter;
    /**
     * The currently selected members and devices, with no two entries of the same type and id;
     * null until initViews, which replaces it with an empty list on every inflateViews.
     */
    private List<NemoCircleCollModel> addModels = null;

    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;

    private Context context;

    public AddOther(Context context) {
        super(context);
        initAnimations();
        this.context = context;
    }

    public AddOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
    }

    /**
     * This does nothing until inflateViews has created the adapter; setMyUserId behaves the same
     * way.
     */
    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        if (null != adapter) {
            adapter.updateLayoutInfos(layoutInfos);
        }
    }


    public void setNemoCircles(List<NemoCircle> nemoCircles) {
        this.nemoCircles = nemoCircles;
    }

    public void setActionListener(CallActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMyUserId(long userId) {
        if (null != adapter) {
            adapter.setMyUserId(userId);
        }
    }

    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0,1);
        fadeInAnimation.setDuration(FADE_IN_DURATION);

        fadeOutAnimation = new AlphaAnimation(1,0);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        // Fill-after holds alpha at 0 once the fade ends, so the panel does not flash back fully
        // opaque before the end listener sets it GONE.
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is only set GONE if it is still meant to be hidden; if
                // setVisible(true) ran before this callback, the panel stays shown.
                if(!AddOther.this.visible) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Returns true only when deviceId matches the main nemo of some circle, not devices listed
     * under getNemos; a null circle list gives false.
     */
    private boolean containsNemo(Long deviceId){
        if(null != this.nemoCircles){
            for(NemoCircle nemoCircle:this.nemoCircles){
                if(nemoCircle.getNemo().getId()==deviceId){
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        addModels = new ArrayList<NemoCircleCollModel>();
        // The adapter takes the current nemoCircles list, so a later setNemoCircles call is not
        // seen by the adapter until inflateViews runs again.
        adapter = new AddOtherListViewAdapter(context, nemoCircles);
        adapter.setActionClickListener(this);
        nemoCircleList = (ListView) findViewById(R.id.nemo_circle);
        nemoCircleList.setAdapter(adapter);

        addOtherButton = (Button) findViewById(R.id.add_other);
        addOtherButton.getBackground().setAlpha(100);//0~255透明度值
        addOtherButton.setEnabled(false);//不可点击
        addOtherButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<String> remoteUris = new ArrayList<String>();
                // Each selection becomes a URI by kind. For example, device 42 that is the main
                // nemo of a circle gives DeviceType.HARD, and device 42 found only among a
                // circle's other devices gives NEMONO. A user gives SOFT, built from the profile
                // id.
                if (null != addModels) {
                    for (NemoCircleCollModel n : addModels) {
                    RemoteUri remoteUri;
                        if (NemoCircleCollModel.Type.NEMO == n.getType()) {
                            if(containsNemo(n.getUserDevice().getId())){
                                remoteUri = new RemoteUri(String.valueOf(n.getUserDevice().getId()), DeviceType.HARD);
                            }
                            else{
                                remoteUri = new RemoteUri(String.valueOf(n.getUserDevice().getId()), DeviceType.NEMONO);
                            }

                        } else {
                            remoteUri = new RemoteUri(String.valueOf(n.getUserProfile().getId()), DeviceType.SOFT);
                        }
                        remoteUris.add(remoteUri.getUri());
                    }
                }

                bundle.putStringArrayList("CALL_EVENT_ADDOTHER", remoteUris);
                // actionListener is called without a null check, so setActionListener must have
                // been called before the button can be pressed.
                actionListener.onAction(200, bundle);

                // Only the panel and the button are reset here; addModels keeps its entries until
                // the next inflateViews.
                AddOther.this.setVisible(false);
                addOtherButton.setEnabled(false);//不可点击
            }
        });
    }

    public void inflateViews() {
        // Removing the old children first stops repeated calls from stacking several copies of the
        // layout inside this view.
        removeAllViews();
        inflate(getContext(), R.layout.conversation_add_other, this);
        initViews();
        invalidate();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        // An unchanged state returns early, so repeated calls neither restart a running fade nor
        // flicker the panel.
        if (visible == isVisible) {
            return;
        }

        visible = isVisible;

        // The view is made VISIBLE before fading in so the fade can be seen; on hide it stays
        // visible until the fade-out listener sets it GONE.
        if(visible) {
            setVisibility(VISIBLE);
        }

        startAnimation(isVisible ? fadeInAnimation : fadeOutAnimation);
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * Adds the model when its add-mode flag is set and removes the matching entry when it is
     * cleared. Entries match only on equal type, comparing device ids for NEMO and profile ids for
     * USER. A repeat add only refreshes the existing entry's flag, and null entries are skipped.
     */
    private void updateAddModels(NemoCircleCollModel m) {
        if (m.isActionAddOtherMode()) {
            boolean isFind = false;
            for (NemoCircleCollModel n : addModels) {
                if (null == n) {
                    continue;
                }

                if (m.getType() == NemoCircleCollModel.Type.NEMO && n.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (n.getUserDevice().getId() == m.getUserDevice().getId()) {
                        n.setActionAddOtherMode(m.isActionAddOtherMode());
                        isFind = true;
                        break;
                    }
                } else if (m.getType() == NemoCircleCollModel.Type.USER && n.getType() == NemoCircleCollModel.Type.USER) {
                    if (n.getUserProfile().getId() == m.getUserProfile().getId()) {
                        n.setActionAddOtherMode(m.isActionAddOtherMode());
                        isFind = true;
                        break;
                    }
                }
            }

            if (!isFind) {
                addModels.add(m);
            }
        } else {
            for (NemoCircleCollModel n : addModels) {
                if (null == n) {
                    continue;
                }

                if (m.getType() == NemoCircleCollModel.Type.NEMO && n.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (n.getUserDevice().getId() == m.getUserDevice().getId()) {
                        n.setActionAddOtherMode(m.isActionAddOtherMode());
                        // The break right after remove is required, because going on with the
                        // for-each after changing the list would throw
                        // ConcurrentModificationException; the same holds for the USER branch.
                        addModels.remove(n);
                        break;
                    }
                } else if (m.getType() == NemoCircleCollModel.Type.USER && n.getType() == NemoCircleCollModel.Type.USER) {
                    if (n.getUserProfile().getId() == m.getUserProfile().getId()) {
                        n.setActionAddOtherMode(m.isActionAddOtherMode());
                        addModels.remove(n);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(NemoCircleCollModel model) {
        // If nemoCircles is null, a tap changes nothing, not even the button state.
        if (null != nemoCircles) {
            for (NemoCircle nc : nemoCircles) {
                if (model.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (nc.getNemo().getId() == model.getUserDevice().getId()) {
                        updateAddModels(model);
                        // This break leaves the loop over circles. A match inside getNemos only
                        // breaks the inner loop, so later circles are still checked. A device
                        // shared by two circles is then passed to updateAddModels twice, which its
                        // duplicate check absorbs.
                        break;
                    }
                    for (DeviceNemoCircle dp : nc.getNemos()) {
                        if(null == dp.getDevice()){
                            L.e("dp is null !, dp:"+dp.toString());
                            continue;
                        }
                        if (dp.getDevice().getId() == model.getUserDevice().getId()) {
                            updateAddModels(model);
                            break;
                        }
                    }
                } else if (model.getType() == NemoCircleCollModel.Type.USER) {
                    // A match on the manager does not stop the loop over circles either, so the
                    // same user may be passed on again from a later circle.
                    if(nc.getManager().getId()==model.getUserProfile().getId()){
                        updateAddModels(model);
                    }
                    else{
                        for (UserNemoCircle up : nc.getUsers()) {
                            if(null == up.getUser()){
                                L.e("up.getUser() is null !, up:"+up);
                                continue;
                            }
                            if (up.getUser().getId() == model.getUserProfile().getId()) {
                                updateAddModels(model);
                                break;
                            }
                        }
                    }

                }
            }

            // The adapter is given the same list object this view keeps editing. The button is
            // enabled once at least one entry is selected.
            adapter.setAddModels(addModels);
            if (addModels.size() > 0) {
                addOtherButton.getBackground().setAlpha(250);//0~255透明度值
                addOtherButton.setEnabled(true);//可点击
            } else {
                addOtherButton.getBackground().setAlpha(100);//0~255透明度值
                addOtherButton.setEnabled(false);//不可点击
            }
        }
    }
}
