/*
 * Lets the user see and override an H5 address held in UserConfigStore, with a switch that means
 * "use the default" and starts on when the stored address is empty. Pressing the button saves a
 * non-empty trimmed entry and turns the switch off. Turning the switch on clears both the text
 * field and the stored value. onCreate styles the status bar before super.onCreate, then sets the
 * layout and wires the views in initView.
 */
package com.valvirex.android.activity.business.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.preferences.UserConfigStore;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.toast.ToastHelper;

public class DebugH5Activity extends BaseMobileActivity implements View.OnClickListener{

    private EditText etH5Address;
    private BlueButton btSure;
    private String debugH5Address;
    private Switch checkDefaultAddress;

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.string_edtext_tip);
        etH5Address = (EditText) findViewById(R.id.et_h5_address);
        btSure = (BlueButton) findViewById(R.id.bt_sure);
        btSure.setOnClickListener(this);
        checkDefaultAddress = (Switch) findViewById(R.id.check_default_address);
        debugH5Address = UserConfigStore.getInstance().getH5Address();
        etH5Address.setText(debugH5Address);
        // An empty stored value is read as "use default", so the switch starts on; any stored text
        // starts it off.
        if(debugH5Address.isEmpty()){
            checkDefaultAddress.setChecked(true);
        }else{
            checkDefaultAddress.setChecked(false);
        }
        checkDefaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switching on acts here; switching off changes nothing else, and the field
                // and stored value stay as they are until the button is pressed.
                if(checkDefaultAddress.isChecked()){
                    etH5Address.setText("");
                    UserConfigStore.getInstance().setH5Address("");
                    checkDefaultAddress.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.bt_sure){
            debugH5Address = etH5Address.getText().toString().trim();
            // Blank or whitespace-only input is not saved and leaves the switch alone, but the
            // toast below is shown either way.
            if (!TextUtils.isEmpty(debugH5Address)){
                UserConfigStore.getInstance().setH5Address(debugH5Address);
                checkDefaultAddress.setChecked(false);
            }
            ToastHelper.showShortToast(DebugH5Activity.this,
                R.string.string_default_h5address_tip);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // From API 23 the white bar gets dark icons through the light-status-bar flag; on older
        // versions translucency is cleared and system-bar background drawing enabled, which
        // setStatusBarColor requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_h5);
        initView();
    }
}
