/*
 * Shows three full-screen guide images in a ViewPager and, on the last page, reveals the buttons
 * that lead onward. Once the remote service is ready, onViewAndServiceReady asks whether login is
 * required and stores the answer in needLogin. onPageSelected reads that flag to show either the
 * login and register buttons or the go-to-main button, and hides the button row whenever another
 * page is selected.
 */
package com.valvirex.dragoon.activity.login;

import api.IServiceAidl;
import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity which asks user to login and show the user guide.
 */
public class LaunchUserGuideActivity extends BaseMobileActivity implements ViewPager.OnPageChangeListener{
    private ViewPager guidePager;
    private GuidePagerAdapter pagerAdapter;
    private List<View> pages;
    
    private LinearLayout buttonLayout;
    private Button registerButton;
    private Button loginButton;
    private Button goMainButton;
    /**
     * Stays false until the service answers, so reaching the last page earlier, or a failed query,
     * shows the go-to-main button.
     */
    private boolean needLogin = false;
    
    private static final int[] guideImages = {R.drawable.bg_user_guide_1, R.drawable.bg_user_guide_2, R.drawable.bg_user_guide_3}; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_user_guide);
        
        // disable go up function.
        this.enableHomeButton(false);
        
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        registerButton = (Button) findViewById(R.id.register_button);
        loginButton = (Button) findViewById(R.id.login_button);
        goMainButton = (Button) findViewById(R.id.go_main_button);
        pages = new ArrayList<View>();
        LinearLayout.LayoutParams pageLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        // One ImageView is added per drawable, in order, so page indices match guideImages
        // indices.
        for(int i = 0; i < guideImages.length; i++){
            ImageView image = new ImageView(this); 
            image.setLayoutParams(pageLayoutParam);
            image.setBackgroundResource(guideImages[i]);
            pages.add(image);
        }
        guidePager = (ViewPager)findViewById(R.id.user_guide);
        pagerAdapter = new GuidePagerAdapter(pages); 
        guidePager.setAdapter(pagerAdapter);
        guidePager.addOnPageChangeListener(this);

        findViewById(R.id.login_button).setOnClickListener(
                new LoginClickListener(this));
        
        findViewById(R.id.register_button).setOnClickListener(
                new RegisterClickListener(this));
        
        findViewById(R.id.go_main_button).setOnClickListener(
                new GoMainClickListener(this));
        
    }
    
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        L.d("LaunchUserGuideActivity, onViewAndServiceReady");
        try {
            needLogin = getAIDLService().isLoginRequired();
            L.d("LaunchUserGuideActivity, needLogin:"+needLogin);
        } catch (RemoteException e) {
            // On failure needLogin keeps its previous value.
            L.e("onViewAndServiceReady error", e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int select) {
        L.d("LaunchUserGuideActivity, onPageSelected, select:"+select+",needLogin:"+needLogin);
        // Index 2 is the last of the three guide pages, so this check is tied to guideImages
        // having three entries.
        if(select == 2){
            buttonLayout.setVisibility(View.VISIBLE);
            if(needLogin){
                // When login is required the main button is hidden and both account buttons are
                // shown.
                goMainButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.VISIBLE);
            }else{
                // In this branch the login and register buttons keep whatever visibility they
                // already have.
                goMainButton.setVisibility(View.VISIBLE);
            }
        }else{
            buttonLayout.setVisibility(View.GONE);
        }
    }

}
