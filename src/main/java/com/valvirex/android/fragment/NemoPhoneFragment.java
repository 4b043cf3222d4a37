/*
 * Shows a two-tab phone screen that swaps a dial child fragment and a contact child fragment
 * inside one container. Both children are created in the constructor. The dial fragment is added
 * when the view is built, and the contact fragment is added only when it is first selected; after
 * that, a tab switch shows one and hides the other. selectTab tracks the selected tab view and
 * reports whether the selection changed, and each switch updates the divider visibility and tells
 * MainActivity whether the contact page is showing.
 */
package com.valvirex.android.fragment;

import android.log.L;
import android.os.Bundle;
import android.utils.imagecache.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.base.BaseFragment;

public class NemoPhoneFragment extends BaseFragment implements DialpadCallback {

    private static final String TAG = "NemoPhoneFragment";

    public final static int  LONG_DELAY = 300;
    public final static int  SHORT_DELAY = 150;

    /**
     * Used as the tag for both child fragments.
     */
    private static final  String FRAGMENT_TAG = "NemoPhoneFragmentTag";


    private DialFragment dialFragment;
    private ContactFragment contactFragment;

    private View rootView;
    private ImageLoader imageLoader;

    private View dialTab;
    private View contactsTab;

    private View selectedTab;

    private View.OnClickListener tabClickListener;

    private View dialDivider;
    private View contactsDivider;

    /**
     * Creating the children here means the same instances are reused for every view this fragment
     * builds.
     */
    public NemoPhoneFragment() {
        dialFragment = new DialFragment();
        contactFragment = new ContactFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        L.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nemo_phone, null);
        initViews();
        L.i(TAG, "onCreateView");
        return rootView;
    }

    private void initViews() {

        tabClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int id = view.getId();
                // The page is switched only when selectTab reports a change, so tapping the
                // current tab again does nothing.
                if ( R.id.ent_dial == id) {
                    if (selectTab(dialTab)) {
                        showDialPage(); // 切到拨号面板
                    }
                } else if (R.id.ent_contacts == id) {
                    if (selectTab(contactsTab)) {
                        showContactsPage(); // 切到联系人面板
                    }
                }
            }
        };

        dialDivider = rootView.findViewById(R.id.dial_divider);

        contactsDivider = rootView.findViewById(R.id.ent_contacts_divider);

        // 功能入口
        dialTab = rootView.findViewById(R.id.ent_dial);
        dialTab.setOnClickListener(tabClickListener);

        contactsTab = rootView.findViewById(R.id.ent_contacts);
        contactsTab.setOnClickListener(tabClickListener);


        // 这里要设置默认的tab状态
        selectTab(dialTab);

        // The dial tab is marked selected before its fragment is added, but showDialPage is not
        // called, so the dividers keep their layout defaults.
        addDialFragment();
    }




    /**
     * 显示拨号面板
     */
    
    private void showDialPage() {

        showDialFragment();
        if (dialDivider.getVisibility() != View.VISIBLE) {
            dialDivider.setVisibility(View.VISIBLE);
        }

        contactsDivider.setVisibility(View.GONE);
        // Keeps MainActivity's contact-page flag in step with the visible child.
        MainActivity.getInstance().setContactPageShown(false);

    }

    /**
     * 显示联系人面板
     */
    
    private void showContactsPage() {
        resetPagePosition();
        showContactFragment();
        if (contactsDivider.getVisibility() != View.VISIBLE) {
            contactsDivider.setVisibility(View.VISIBLE);
        }
        dialDivider.setVisibility(View.GONE);
        MainActivity.getInstance().setContactPageShown(true);
    }


    /**
     * 同步底部Tab的状态
     */
    public void syncTabState() {
        // Returns early when initViews has not run yet, because the tab views are still null then.
        if (null == selectedTab || null == dialTab
                || null == contactsTab) {
            return;
        }

        if (selectedTab == contactsTab) {
            resetPagePosition();
        }
        MainActivity.getInstance().setContactPageShown((selectedTab == contactsTab));
    }

    /**
     * 底部Tab选中状态控制
     */
    public boolean selectTab(View tab) {
        // Returns false for the tab that is already selected. Otherwise it clears the old tab's
        // selected state, selects the new one and returns true.
        if (tab == selectedTab) {
            return false;
        }
        if (null != selectedTab) {
            selectedTab.setSelected(false);

        }
        selectedTab = tab;
        selectedTab.setSelected(true);
        return true;
    }

    private void addDialFragment(){

        L.i(TAG,"showInitFragment");
        // fragment切换
        getChildFragmentManager().beginTransaction().add(R.id.general_whole_view, dialFragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void showDialFragment(){
        // fragment切换
        getChildFragmentManager().beginTransaction().show(dialFragment).hide(contactFragment).commitAllowingStateLoss();
    }

    private void showContactFragment(){

        // Adding a fragment that is already added throws, so the contact fragment is added once
        // and only shown and hidden after that.
        if(contactFragment.isAdded()){
            // fragment切换
            getChildFragmentManager().beginTransaction().show(contactFragment).hide(dialFragment).commitAllowingStateLoss();
        }else{
            // fragment切换
            getChildFragmentManager().beginTransaction().add(R.id.general_whole_view, contactFragment, FRAGMENT_TAG).hide(dialFragment).commitAllowingStateLoss();
        }

    }

    private void resetPagePosition() {
    }


    @Override
    public void onPositionChanged(int position) {
    }

    /**
     * Returning false leaves every key event to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
