/*
 * Shows the cloud video screen: onCreate inflates activity_cloud_video, and every configuration
 * change the activity receives hides the support action bar when one exists.
 */
package com.valvirex.android.cloud.video;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valvirex.android.R;

public class CloudVideoActivity extends AppCompatActivity {

    public static final String path ="https://videos.example/original/sample/sample-video.mp4";
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getSupportActionBar() returns null when the theme gives no action bar, so the check
        // keeps hide() from throwing a NullPointerException.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_video);
    }
}
