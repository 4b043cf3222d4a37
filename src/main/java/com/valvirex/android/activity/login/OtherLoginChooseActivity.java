/*
 * Shows a white-status-bar screen with two buttons that each open OtherLoginActivity, one for
 * account-and-password login and one for SSO. The buttons differ only in the value placed under
 * OTHER_LOGIN_FROM_KEY. Before navigating, each click handler first asks AppConfigManager to
 * correct the common server.
 */
package com.valvirex.android.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;

import com.jakewharton.rxbinding4.view.RxView;

import app.server.AppConfigManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 该Activity作用在于显示第三方账号登录时可以选择的登录方式
 */

public class OtherLoginChooseActivity extends BaseMobileActivity {

  /**
   * 通过SSO登录
   */
  public static final String SSO_LOGIN_TYPE = "LOGIN_SSO";
  /**
   * 通过用户名与密码登录
   */
  public static final String ACCOUNT_LOGIN_TYPE = "LOGIN_ACCOUNT";
  /**
   * Intent extra key that carries either ACCOUNT_LOGIN_TYPE or SSO_LOGIN_TYPE to
   * OtherLoginActivity.
   */
  public static final String OTHER_LOGIN_FROM_KEY = "other_login_from";

  /**
   * setStatusBarColor needs API 21, which is why the method is limited to Lollipop and up.
   */
  @SuppressLint("CheckResult")
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {

    // From API 23 the light-status-bar flag makes the status bar icons dark, so they stay visible
    // on the white bar; below that, translucency is cleared and system bar drawing is enabled, so
    // the colour set next takes effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_other_choose);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(this.getString(R.string.login_other_choose));
    setSupportActionBar(toolbar);

    // Each tap is throttled to the first click per second, so a quick double tap starts only one
    // OtherLoginActivity.
    View accountLogin = findViewById(R.id.login_author);

    // 点击限制 1s
    RxView.clicks(accountLogin).throttleFirst(1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(t1 -> {
          // Runs on every click before the activity starts, for both login types.
          AppConfigManager.getInstance().correctCommonServer();
          Intent intent = new Intent(this, OtherLoginActivity.class);
          intent.putExtra(OTHER_LOGIN_FROM_KEY, ACCOUNT_LOGIN_TYPE);
          startActivity(intent);
        });

    View ssoLogin = findViewById(R.id.login_sso);

    // 点击限制 1s
    RxView.clicks(ssoLogin).throttleFirst(1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(t1 -> {
          AppConfigManager.getInstance().correctCommonServer();
          Intent intent = new Intent(this, OtherLoginActivity.class);
          intent.putExtra(OTHER_LOGIN_FROM_KEY, SSO_LOGIN_TYPE);
          startActivity(intent);
        });
  }
}
