/*
 * Entry screen offering three paths: joining a meeting anonymously, logging in, or registering.
 * Each path launches its own activity and logs an analytics event. The screen also requests the
 * required permissions on creation and again on every resume, and starts logging once they are
 * granted.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.utils.PermissionUtils;
import com.jalrovik.analytics.AnalyticsHelper;

/**
 * login, join meeting or register select activity
 *
 */
public class LoginOrMeetingActivity extends BaseMobileActivity {

    private static final String TAG = "LoginOrMeetingActivity";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shared by both permission requests. Logging is initialised only on a grant, so a refusal
     * leaves it off until a later resume asks again.
     */
    private PermissionUtils.PermissionRequestCallback permissionCallback = granted -> {
        if (granted) {
            MobileApplication.initLogging(getApplicationContext());
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate and setContentView, so the
        // window is set up before content is laid out; it applies only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        L.i(TAG,"onCreate。。。。");

        PermissionUtils.requestMustPermission(this, permissionCallback);
        setContentView(R.layout.jalrovik_activity_loginormeeting);

        enableHomeButton(false);

        findViewById(R.id.btn_gojoinmeeting).setOnClickListener(v -> {
            Intent intent = new Intent(LoginOrMeetingActivity.this, AnonymousAttendConferenceActivity.class);
            startActivity(intent);
            AnalyticsHelper.onEvent(this, "join_or_login_join");
        });

        findViewById(R.id.btn_gologin).setOnClickListener(v -> {
            Intent intent = new Intent(LoginOrMeetingActivity.this, LoginActivity.class);
            startActivity(intent);
            AnalyticsHelper.onEvent(this, "join_or_login_login");
        });

        findViewById(R.id.goregisger).setOnClickListener(v -> {
            Intent intent = new Intent(LoginOrMeetingActivity.this, RegisterActivity.class);
            startActivity(intent);
            AnalyticsHelper.onEvent(this, "join_or_login_register");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i(TAG,"onResume: ");
        // Asking again on each resume covers a user who refused earlier or revoked access while
        // away.
        PermissionUtils.requestMustPermission(this, permissionCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
