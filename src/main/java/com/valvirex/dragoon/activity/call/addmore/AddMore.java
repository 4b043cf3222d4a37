/*
 * A panel for picking more contacts to add to a call. rebuild inflates the layout and wires a
 * paged set of contact lists, a tab indicator, an add button and a horizontal strip of the chosen
 * contacts. The data setters pass contacts, records, devices and layout information to the pager
 * adapter. The two selection callbacks keep selectedModels free of entries with the same remote
 * URL, copy it into the selected-contact adapter, report the change to the pager adapter, and
 * refresh the strip and button. rebuild must run before any setter or selection callback, because
 * it creates the adapters and views they use. setWindowManager must run before a contact is added,
 * because refreshSelected measures the display through it.
 */
package com.valvirex.dragoon.activity.call.addmore;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.call.CallControllerListener;
import com.valvirex.dragoon.api.business.CallRecord;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.valvirex.shared.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddMore extends RelativeLayout implements SelectedContactAdapter.SelectedContactListener{

    private GridView selectedGrid;

    /**
     * Shown only while at least one contact is selected, and hidden otherwise.
     */
    HorizontalScrollView selectedScroll;

    public AddMore(Context context, AttributeSet atr) {
        super(context, atr);
        initAnimations();
        // The context must be a BaseMobileActivity, because initViews casts it to get the fragment
        // manager.
        this.context = context;
    }

    public AddMore(Context context) {
        super(context);
        initAnimations();
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(FADE_IN_DURATION_MS);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION_MS);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new AddMoreFadeOutListener(this));
    }

    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Replaced by the list most recently passed to setLayoutInfos.
     */
    private List<SDKLayoutInfo> layoutInfos = new ArrayList<SDKLayoutInfo>();

    /**
     * Each call discards the old views and creates a new pager adapter and selected-contact
     * adapter, so data handed to the old adapter must be set again.
     */
    public void rebuild(boolean enableShareScreen) {

        removeAllViews();
        View.inflate(getContext(), R.layout.conversation_add_more, this);
        initViews(enableShareScreen);
        invalidate();
    }

    AddMorePagerAdapter pagerAdapter;
    private AddMoreTabPageIndicator tabIndicator;
    private Context context;

    public void setListener(CallControllerListener listener) {
        this.listener = listener;

    }

    private void initViews(boolean enableShareScreen) {

        // Casts the context given to the constructor, so building fails with ClassCastException
        // unless it is a BaseMobileActivity.
        pagerAdapter = new AddMorePagerAdapter(((BaseMobileActivity) context).getFragmentManager(),
                context,enableShareScreen);

        pagerAdapter.setSelectedContactListener((SelectedContactAdapter.SelectedContactListener) this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.a(pagerAdapter);

        tabIndicator = (AddMoreTabPageIndicator) this.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);

        // The indicator updates its own tabs before passing pager events to this listener.
        tabIndicator.setOnPageChangeListener(new AddMorePageChangeListener(this));

        addButton = (Button) this.findViewById(R.id.add_more);
        // Alpha 100 out of 255 dims the button while nothing is selected, the same as the empty
        // state in updateAddButton.
        addButton.getBackground().setAlpha(100);
        addButton.setEnabled(false);
        addButton.setOnClickListener(new AddButtonClickListener(this));
        selectedAdapter = new SelectedContactAdapter();
        selectedScroll = (HorizontalScrollView) this.findViewById(R.id.add_contact_selectList);

        selectedGrid = (GridView) this.findViewById(R.id.selected_contact_gridview);

        selectedGrid.setAdapter(selectedAdapter);



        selectedGrid.setOnItemClickListener(new SelectedContactItemClickListener(this));
    }

    private void refreshSelected() {
        // The strip's width is sized from the item count. For example, 3 selected contacts at
        // density 2.0 give 100 px cells, a 300 px grid and 3 columns.
        selectedScroll.setVisibility(selectedModels.size() > 0 ? VISIBLE : GONE);
        int count = selectedAdapter.getCount();
        DisplayMetrics dm= new DisplayMetrics();
        // Throws NullPointerException if setWindowManager has not been called yet.
        windowManager.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int elementSize = (int) (50 * density);
        LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams((int) (count * 50 * density), LinearLayout.LayoutParams.MATCH_PARENT);
        selectedGrid.setLayoutParams(glp);
        selectedGrid.setColumnWidth(elementSize);
        selectedGrid.setNumColumns(count);
        scrollSelectedTo(elementSize);

    }

    public void scrollSelectedTo(int elementSize) {

        if (selectedAdapter.getCount()>0) {
            // Targets the grid's x plus the width of all items, which is past the end of the
            // strip, so the newest contact scrolls into view. With 3 items of 100 px the target is
            // x + 300.
            selectedScroll.smoothScrollTo((int)selectedGrid.getX() + elementSize * selectedAdapter.getCount(),
                    selectedScroll.getScrollY());
        }
    }


    public static final int FADE_IN_DURATION_MS = 150; // 150 ms
    public static final int FADE_OUT_DURATION_MS = 300; // 300 ms
    boolean visible = false;


    public boolean isPanelVisible() {
        return visible;
    }


    public void clearSelected () {
        // Only the selected-contact adapter is reset; the pager adapter is not given
        // removeSelected calls for the cleared models.
        if (selectedModels.size()>0) {
            selectedModels.clear();
            selectedAdapter.setModels(selectedModels);
        }
        selectedScroll.setVisibility(selectedModels.size() > 0 ? VISIBLE : GONE);
        updateAddButton();
    }

    /**
     * Same show and hide scheme as the status bar: it acts only on a change, becomes VISIBLE
     * before fading in, and relies on a fill-after fade-out and its listener when hiding.
     */
    public void setPanelVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (this.visible) {
                setVisibility(View.VISIBLE);
            }
            startAnimation(visible ? fadeInAnimation : fadeOutAnimation);
        }
    }


    public void hide() {
        setPanelVisible(false);
    }

    public void setContactMap(Map<String, String> cmap) {
        pagerAdapter.setContactMap(cmap);
    }



    public void setEnterpriseContacts(ArrayList<EnterpriseContact> contacts) {
        pagerAdapter.setEnterpriseContacts(contacts);
    }

    public void setCallRecords(ArrayList<CallRecord> records) {
        // A null list is replaced by an empty one before it reaches the pager adapter.
        records = records == null ? new ArrayList<CallRecord>() : records;
        pagerAdapter.setCallRecords(records);
    }

    public void setDevices(List<WrappedDevice> ownDevices, List<NemoCircle> nemoCircles,
            long currentUserId) {
        pagerAdapter.setDevices(ownDevices,nemoCircles,currentUserId);
    }

    CallControllerListener listener;
    Button addButton;
    ArrayList<AddMoreDataModel> selectedModels = new ArrayList<AddMoreDataModel>();


    @Override
    public void onModelAdded(AddMoreDataModel model) {

        boolean found = false;
        for (AddMoreDataModel m : selectedModels) {
            // Duplicates are found by remote URL ignoring case, so the same address in different
            // letter case counts as already selected.
            if (m.getRemoteUrl().equalsIgnoreCase(model.getRemoteUrl()) ) {
                found = true;
                break;
            }
        }
        if ( !found ) {

            selectedModels.add(model);
            selectedAdapter.setModels(selectedModels);
            refreshSelected();

            pagerAdapter.addSelected(model);

        }

        // Runs even for a duplicate, which leaves the button state unchanged.
        updateAddButton();

    }

    @Override
    public void onModelRemoved(AddMoreDataModel model) {
        Iterator<AddMoreDataModel> iterator = selectedModels.iterator();

        while (iterator.hasNext()) {
            AddMoreDataModel removed = iterator.next();
            // Matches by remote URL ignoring case and removes the first match. The break is
            // required because the list is changed outside the iterator, and advancing further
            // would throw ConcurrentModificationException.
            if (removed.getRemoteUrl().equalsIgnoreCase(model.getRemoteUrl())) {
                selectedModels.remove(removed);
                selectedAdapter.setModels(selectedModels);
                refreshSelected();
                // The pager adapter receives the incoming model, not the stored entry that matched
                // it.
                pagerAdapter.removeSelected(model);
                break;
            }
        }
        updateAddButton();
    }

    SelectedContactAdapter selectedAdapter;
    private WindowManager windowManager;



    void updateAddButton() {
        if (selectedModels.size()>0) {
            // With 2 selected, the count 2 is formatted into call_somebody and the button becomes
            // nearly opaque and enabled.
            addButton.setText(context.getResources().getString(R.string.call_somebody, selectedModels.size()));
            addButton.getBackground().setAlpha(250);
            addButton.setEnabled(true);
        } else {
            addButton.setText(context.getResources().getString(R.string.action_add_more));
            addButton.getBackground().setAlpha(100);
            addButton.setEnabled(false);
        }
    }
    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        this.layoutInfos = layoutInfos;
        // pagerAdapter exists only after rebuild, so calling this earlier throws
        // NullPointerException.
        pagerAdapter.setLayoutInfos(layoutInfos);
    }

    public void setWindowManager(WindowManager manager) {
        this.windowManager = manager ;

    }
}
