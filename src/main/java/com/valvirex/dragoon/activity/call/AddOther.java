/*
 * A panel for picking devices and users to add to a call, shown as a fade-animated overlay. The
 * owner must call setNemoCircles before inflateLayout, because initViews builds the
 * AddOtherListViewAdapter from that list. setLayoutInfos and setMyUserId do nothing until the
 * adapter exists. The adapter reports each tap through onItemClick, which checks that the tapped
 * model belongs to a known circle and then updates the addModels selection. The add button is
 * enabled only while addModels is non-empty.
 */
package com.valvirex.dragoon.activity.call;

import android.content.Context;
import android.log.L;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.call.view.AddOtherListViewAdapter;
import com.valvirex.shared.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.List;

public class AddOther extends RelativeLayout implements
        AddOtherListViewAdapter.ActionClickListener{

	/**
	 * The fade-in uses the short duration and the fade-out uses the long one; see initAnimations.
	 */
	public static final int DURATION_LONG_MS = 300; // 普通动画时长
	public static final int DURATION_SHORT_MS = 150; // 快速动画时长

	/**
	 * Logical visibility, kept apart from the View's own visibility; setVisible compares against
	 * it, so a repeated call with the same value starts no animation.
	 */
	boolean visible;
	CallControllerListener listener;
	/**
	 * Null until inflateLayout runs initViews, which installs a fresh empty list, so each inflate
	 * discards earlier selections.
	 */
	List<NemoCircleCollModel> addModels;

	private ListView circleListView;
	Button addButton;

	private AddOtherListViewAdapter listAdapter;
	/**
	 * The adapter gets this reference in initViews, so replacing the list later changes the
	 * lookups in onItemClick but not the list the adapter was built with.
	 */
	private List<NemoCircle> nemoCircles;

	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;

	private Context context;

	public AddOther(Context context) {
		super(context);
		visible = false;
		addModels = null;
		initAnimations();
		this.context = context;
	}

	public AddOther(Context context, AttributeSet attrs) {
		super(context, attrs);
		visible = false;
		addModels = null;
		initAnimations();
		this.context = context;
	}

	/**
	 * Before inflateLayout the adapter is null and the layout infos are dropped, not stored.
	 */
	public void setLayoutInfos(List<SDKLayoutInfo> newLayoutInfos){
		if(listAdapter != null){
			listAdapter.updateLayoutInfos(newLayoutInfos);
		}
	}

	public void setNemoCircles(List<NemoCircle> nemoCircles) {
		this.nemoCircles = nemoCircles;
	}

	public void setListener(CallControllerListener listener) {
		this.listener = listener;
	}

	public void setMyUserId(long myUserId) {
		if (listAdapter != null)
			listAdapter.setMyUserId(myUserId);
	}

	/**
	 * The fade-out keeps its final alpha of 0 after it ends, because fill-after is enabled; only
	 * the fade-out gets an animation listener.
	 */
	private void initAnimations() {
		fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(DURATION_SHORT_MS);

		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(DURATION_LONG_MS);

		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new AddOtherFadeOutListener(this));
	}

	/**
	 * Unboxes cid for each comparison, so a null cid throws NullPointerException when there is at
	 * least one circle; returns false when nemoCircles is null or empty.
	 */
	private boolean containsNemo(Long cid){
		boolean contain = false;
		if(nemoCircles != null){
			for(NemoCircle circle : nemoCircles){
				if(circle.getNemo().getId() == cid.longValue()){
					contain = true;
					break;
				}
			}
		}
		return contain;
	}

	/**
	 * Must run after the layout is inflated, since every findViewById here looks inside it; the
	 * drawable alpha of 100 out of 255 dims the button to match its disabled state.
	 */
	private void initViews() {
		addModels = new ArrayList<>();
		listAdapter = new AddOtherListViewAdapter(context, nemoCircles);
		listAdapter.setActionClickListener(this);
		circleListView = (ListView) findViewById(R.id.nemo_circle);
		circleListView.setAdapter(listAdapter);
		addButton = (Button) findViewById(R.id.add_other);
		addButton.getBackground().setAlpha(100);
		addButton.setEnabled(false);
		addButton.setOnClickListener(new AddOtherClickListener(this));
	}

	/**
	 * Clearing children first stops repeated calls from stacking copies of the layout; inflating
	 * with this as root attaches the new views directly to this panel.
	 */
	public void inflateLayout() {
		removeAllViews();
		inflate(getContext(),R.layout.conversation_add_other,AddOther.this);
		initViews();
		invalidate();
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The view is made VISIBLE before the fade-in so the animation can be seen; hiding leaves the
	 * visibility unchanged and relies on the fade-out's fill to stay transparent.
	 */
	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;

			if (this.visible)
				setVisibility(View.VISIBLE);

			startAnimation(visible ? fadeInAnimation : fadeOutAnimation);
		}
	}

	public void hide() {
		setVisible(false);
	}

	/**
	 * Matches entries by type and id: NEMO entries compare user-device ids and USER entries
	 * compare user-profile ids. A selected model updates the flag of the matching entry or is
	 * appended. A deselected model removes the first matching entry.
	 */
	private void updateAddModels(NemoCircleCollModel model){
		if(model.isActionAddOtherMode()){
			boolean exist = false;
			for(NemoCircleCollModel m : addModels){
				// Null entries are skipped so the id comparisons never dereference them.
				if(m == null){
					continue;
				}
				if(model.getType() == NemoCircleCollModel.Type.NEMO &&
					m.getType() == NemoCircleCollModel.Type.NEMO &&
					m.getUserDevice().getId() == model.getUserDevice().getId()){
					m.setActionAddOtherMode(model.isActionAddOtherMode());
					exist = true;
					break;
				}else if(model.getType() == NemoCircleCollModel.Type.USER &&
					m.getType() == NemoCircleCollModel.Type.USER &&
					m.getUserProfile().getId() == model.getUserProfile().getId()){
					m.setActionAddOtherMode(model.isActionAddOtherMode());
					exist = true;
					break;
				}
			}
			if(!exist){
				addModels.add(model);
			}
		}else{
			for(NemoCircleCollModel m : addModels){
				if(m == null){
					continue;
				}
				if(model.getType() == NemoCircleCollModel.Type.NEMO &&
					m.getType() == NemoCircleCollModel.Type.NEMO &&
					m.getUserDevice().getId() == model.getUserDevice().getId()){
					m.setActionAddOtherMode(model.isActionAddOtherMode());
					// Breaking right after the removal is required; continuing the for-each over
					// the modified list would throw ConcurrentModificationException.
					addModels.remove(m);
					break;
				}else if(model.getType() == NemoCircleCollModel.Type.USER &&
					m.getType() == NemoCircleCollModel.Type.USER &&
					m.getUserProfile().getId() == model.getUserProfile().getId()){
					m.setActionAddOtherMode(model.isActionAddOtherMode());
					addModels.remove(m);
					break;
				}
			}
		}
	}

	/**
	 * The model may match several circles, so updateAddModels can run more than once for one tap.
	 * This repeats harmlessly: a second select finds the entry already appended and only resets
	 * its flag, and a second deselect finds nothing to remove. With nemoCircles null, nothing
	 * happens, not even the button refresh.
	 */
	@Override
	public void onItemClick(NemoCircleCollModel model) {
		if(nemoCircles != null){
			for(NemoCircle circle : nemoCircles){
				// A match on the circle's own nemo ends the whole scan, while a match among its
				// nemos only ends the inner loop and the scan moves on to the next circle.
				if(model.getType() == NemoCircleCollModel.Type.NEMO){
					if(circle.getNemo().getId() == model.getUserDevice().getId()){
						updateAddModels(model);
						break;
					}

					for(DeviceNemoCircle dp : circle.getNemos()){
						if(dp.getDevice() == null){
							L.e("dp is null !, dp:"+dp.toString());
							continue;
						}
						if(dp.getDevice().getId() == model.getUserDevice().getId()){
							updateAddModels(model);
							break;
						}
					}
				}else if(model.getType() == NemoCircleCollModel.Type.USER){
					// A manager match skips this circle's user list and moves on to the next
					// circle.
					if(circle.getManager().getId() == model.getUserProfile().getId()){
						updateAddModels(model);
						continue;
					}
					for(UserNemoCircle up : circle.getUsers()){
						if(up.getUser() == null){
							L.e("up.getUser() is null !, up:"+up);
							continue;
						}
						if(up.getUser().getId() == model.getUserProfile().getId()){
							updateAddModels(model);
							break;
						}
					}
				}
			}
			// The button alpha is 250 when enabled and 100 when disabled; for example, deselecting
			// the last entry leaves addModels empty and dims and disables the button.
			listAdapter.setAddModels(addModels);
			if(addModels.size() > 0){
				addButton.getBackground().setAlpha(250);
				addButton.setEnabled(true);
			}else{
				addButton.getBackground().setAlpha(100);
				addButton.setEnabled(false);
			}
		}
	}
}
