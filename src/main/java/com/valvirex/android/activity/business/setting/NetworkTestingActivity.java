package com.valvirex.android.activity.business.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.jalrovik.common.nettest.controller.NetworkTestNavigator;
import com.jalrovik.common.nettest.controller.NetworkTestNavigatorProvider;

/**
 * The network test screen of the settings. It hosts the network test page of the nettest module
 * (NetworkTestNavigator.show into R.id.fragment_container, the page the meeting screen opens too);
 * the page's back arrow closes this screen. The older test, result and detail fragments of
 * com.valvirex.android.fragment cast their host to this screen and show and hide a "retry" item
 * through showRetryMenu/hideRetryMenu; the item restarts the test page.
 */
public class NetworkTestingActivity extends BaseMobileActivity {

    private static final int MENU_RETRY = 1;

    private NetworkTestNavigator navigator;
    private boolean showRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_testing);
        navigator = new NetworkTestNavigatorProvider().provide(this);
        navigator.setListener(this::finish);
        if (savedInstanceState == null) {
            navigator.show(this, R.id.fragment_container);
        }
    }

    @Override
    public void onBackPressed() {
        navigator.getListener().onBackPressed();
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
            navigator.hide(this);
            navigator.show(this, R.id.fragment_container);
            hideRetryMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
