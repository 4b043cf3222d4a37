package com.valvirex.android.activity.business.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.fragment.NetworkTestingFragment;

/**
 * The network test screen of the settings: it hosts NetworkTestingFragment in
 * R.id.fragment_container, which runs the diagnosis and swaps in the result (and detail)
 * fragments. The fragments share their data through this activity's intent. A "retry" item in the
 * tool bar is shown while a result is on screen and starts the test again; the testing fragment
 * hides it while it runs.
 */
public class NetworkTestingActivity extends BaseMobileActivity {

    private static final int MENU_RETRY = 1;

    private boolean showRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_testing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        enableHomeButton(true);
        if (savedInstanceState == null) {
            startTesting();
        }
    }

    public void showRetryMenu() {
        showRetry = true;
        invalidateOptionsMenu();
    }

    public void hideRetryMenu() {
        showRetry = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_RETRY, Menu.NONE, R.string.retry)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem retry = menu.findItem(MENU_RETRY);
        if (retry != null) {
            retry.setVisible(showRetry);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_RETRY) {
            // The detail fragment sits on the back stack above the result; both give way to a new
            // test.
            getSupportFragmentManager().popBackStackImmediate(null,
                    androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            startTesting();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startTesting() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new NetworkTestingFragment())
                .commit();
    }
}
