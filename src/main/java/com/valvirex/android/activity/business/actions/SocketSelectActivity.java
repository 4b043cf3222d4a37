/*
 * Lets the user choose between no agent and the SOCKET_5 type. onCreate marks the current choice
 * passed in the "selectedSocket" extra, and tapping either row returns that type under the same
 * key with RESULT_OK and closes the screen.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;

public class SocketSelectActivity extends BaseMobileActivity {

  /**
   * Values carried in the "selectedSocket" extra, both in the launching intent and in the result.
   */
  public static final int SOCKET_TYPE_NONE = 0;
  public static final int SOCKET_TYPE_SOCKET_5 = 1;
  private Intent resultIntent;
  private ImageView noneIv;
  private ImageView socketIv;

  /**
   * setStatusBarColor needs Lollipop, hence the annotation. From M onward the light status bar
   * flag is also set so the status bar icons show on white; older versions clear translucency and
   * enable system bar background drawing so the color takes effect.
   */
  @Override @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
    }
    setContentView(R.layout.activity_socket_select);
    Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    noneIv = (ImageView) findViewById(R.id.agent_none_iv);
    socketIv = (ImageView) findViewById(R.id.agent_socket_iv);
    // A missing extra defaults to 0 and shows the none check; any nonzero value shows the socket
    // check.
    int selectedSocket = getIntent().getIntExtra("selectedSocket", 0);
    resultIntent = new Intent();
    if (selectedSocket == SOCKET_TYPE_NONE) {
      noneIv.setVisibility(View.VISIBLE);
      socketIv.setVisibility(View.GONE);
    } else {
      noneIv.setVisibility(View.GONE);
      socketIv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Each row sets its matching check, stores its type in the resultIntent created in onCreate, and
   * finishes. Clicks on any other view do nothing.
   */
  public void onClick(View v) {
    if (v.getId() == R.id.agent_socket_ll) {
      noneIv.setVisibility(View.GONE);
      socketIv.setVisibility(View.VISIBLE);
      //选中SOCKET
      resultIntent.putExtra("selectedSocket", SOCKET_TYPE_SOCKET_5);
      setResult(RESULT_OK, resultIntent);
      finish();
    }
    if (v.getId() == R.id.agent_none_ll) {
      noneIv.setVisibility(View.VISIBLE);
      socketIv.setVisibility(View.GONE);
      resultIntent.putExtra("selectedSocket", SOCKET_TYPE_NONE);
      setResult(RESULT_OK, resultIntent);
      finish();
    }
  }
}
