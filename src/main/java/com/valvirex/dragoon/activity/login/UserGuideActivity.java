/*
 * Guide screen that sets a click listener on four views and adds a "skip" action to the options
 * menu; choosing skip opens the main activity.
 */
package com.valvirex.dragoon.activity.login;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class UserGuideActivity extends BaseMobileActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        enableHomeButton(false);
        findViewById(R.id.bind_nemo).setOnClickListener(new BindNemoClickListener(this));
        findViewById(R.id.ic_user_guide_nemo).setOnClickListener(new NemoGuideClickListener(this));
        findViewById(R.id.ic_user_guide_phone).setOnClickListener(new PhoneGuideClickListener(this));
        findViewById(R.id.see_others_nemo).setOnClickListener(new OthersNemoClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id, so onOptionsItemSelected has to recognise it by its
        // title.
        menu.add(R.string.skip).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Matching on the localized title means a change to R.string.skip changes both the label
        // and the match. The item is still passed to super, whose result is returned.
        if (getResources().getString(R.string.skip).equals(item.getTitle())) {
            goMainActivity();
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

}
