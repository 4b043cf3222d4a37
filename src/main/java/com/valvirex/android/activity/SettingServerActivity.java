/*
 * Settings screen with entries that open the agent settings, the server settings, a language
 * picker and the about page; each click except the language picker logs an analytics event. The
 * server entry is shown or hidden whenever the live "showServerConfig" UI config changes. Picking
 * a language restarts the app at LoginActivity in a fresh task.
 */
package com.valvirex.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.jalrovik.analytics.AnalyticsHelper;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.SetServerActivity;
import com.valvirex.android.activity.business.SettingActivity;
import com.valvirex.android.activity.business.actions.SocketSettingActivity;
import com.valvirex.android.activity.business.language.LanguageManager;
import com.valvirex.android.activity.business.language.LanguageSelectDialog;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.utils.config.ClientConfig;

public class SettingServerActivity extends BaseMobileActivity {

    /**
     * Created on first use and reused on later clicks, so its callback is set only once.
     */
    private LanguageSelectDialog languageDialog;

    private void reboot() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK works only together with NEW_TASK; it drops every activity in the task, so
        // screens are rebuilt from login in the new language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showAppLanguageDialog() {
        if (languageDialog == null) {
            languageDialog = new LanguageSelectDialog(this);
            // The selected type is ignored; any selection triggers the restart.
            languageDialog.setCallback(type -> SettingServerActivity.this.reboot());
        }
        languageDialog.show();
    }


    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        // The observed bundle is not used; the flag is read again from ClientConfig. The observer
        // is tied to this activity's lifecycle, and findViewById needs the layout already set.
        ClientConfig.getLiveUiConfig("showServerConfig").observe(this, currentBundle -> {
            boolean showServerConfig = ClientConfig.showServerConfig();
            findViewById(R.id.set_server).setVisibility(showServerConfig ? View.VISIBLE : View.GONE);
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From M on, a light status bar gives dark icons on the white bar; below M only the colour
        // is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // The translucent flag must be cleared and system bar backgrounds enabled for
            // setStatusBarColor to take effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_server);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.action_settings));
        setSupportActionBar(toolbar);

        findViewById(R.id.set_agent).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(this, "login_page_set_agent");
            startActivity(new Intent(this, SocketSettingActivity.class));
        });

        findViewById(R.id.set_server).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(this, "login_page_set_server");
            startActivity(new Intent(this, SetServerActivity.class));
        });

        final TextView currentAppLanguageText = findViewById(R.id.tv_app_language_selected);
        // Read once here; choosing a language restarts the app, so the text is never refreshed in
        // place.
        currentAppLanguageText.setText(LanguageManager.get().getCurrentLangText(this));

        final View languageLayout = findViewById(R.id.rl_app_language_setting);
        languageLayout.setOnClickListener(v -> showAppLanguageDialog());

        loadUiConfigResource();

        findViewById(R.id.action_aboutnemo).setOnClickListener(v -> {
            AnalyticsHelper.onEvent(this, "me_about");
            Intent intent = new Intent(this, SettingActivity.class);
            // The "type" extra tells SettingActivity it was opened from the login flow.
            intent.putExtra("type", "login");
            startActivity(intent);
        });
    }
}
