/*
 * Lets the user view and change the server host and its HTTP and HTTPS ports, then points the app
 * at the new server. onCreate fills the three fields from ServerAddressUtil, or from fixed host
 * names depending on the login mode and zone flag, and keeps the confirm button enabled only while
 * the typed values differ from what was loaded. Confirm runs setServer, which checks the input,
 * stores it, rebuilds the network and RTC settings through initServer, and then either opens the
 * login screen or asks the bound service to log out. The reset title button only refills the
 * fields.
 */
package com.valvirex.android.activity.business;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.utils.config.ClientConfig;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import app.server.AppConfigManager;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.core.Observable;
import io.jalrovik.rtc.XYRTCEngineFactory;

import java.util.concurrent.TimeUnit;

public class SetServerActivity extends BaseMobileActivity {

    private ImageView imageBackClose;

    private EditText serverAddress;

    private EditText httpPort;

    private EditText httpsPort;

    private String httpsPortNum;

    private String httpPortNum;

    private String hostAddr;

    private TextView tvCenterTitle;

    private TextView tvRightTitle;

    public static final String FORM_INNER_PAGE = "from_inner_page";

    private String TAG = SetServerActivity.class.getSimpleName();

    private boolean needLogin;

    private void showWaringDialog() {
        NoticeDialog.Builder builder = new NoticeDialog.Builder();
        builder.setShowTitle(false);
        builder.setShowCancelButton(false);
        builder.setShowButton(true);
        builder.setCancelable(false);
        builder.setContent(getString(R.string.set_server_waring_tips));
        builder.setButtonText(getString(R.string.bind_nemo_succeed_dialog));
        builder.setForbidScreenshot(forbidScreenShot());
        builder.build().show(getSupportFragmentManager(), null);
    }

    /**
     * Rebuilds the URL and REST setup from the stored address and marks the zone as changed. It
     * must run after ServerAddressUtil holds a numeric HTTPS port, because that port is parsed
     * here for the RTC engine and parseInt throws on an empty or non-numeric value.
     */
    public void initServer() {
        UrlManager.resetToDefaults();
        RestManager.getInstance().init(this);
        //切换服务器，切换zone
        AppConfigPreference.getInstance().setZoneHasChanged(true);
        XYRTCEngineFactory.getEngine().setServerAddress("https", ServerAddressUtil.getHost(), Integer.parseInt(ServerAddressUtil.getHttpsPort()));
    }

    /**
     * Called when the activity is first created.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 and above can darken the status bar icons so they stay readable on white; older
        // versions only clear translucency and draw a white bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_set_server);
        imageBackClose = findViewById(R.id.image_back_close);
        tvCenterTitle = findViewById(R.id.tv_centet_title);
        tvCenterTitle.setText(getString(R.string.set_server));
        tvRightTitle = findViewById(R.id.tv_title_right);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setText(getString(R.string.set_server_reset));
        serverAddress = findViewById(R.id.server_address);
        httpPort = findViewById(R.id.server_httpport_value);
        httpsPort = findViewById(R.id.server_httpsport_value);
        Button confirm = findViewById(R.id.set_server_confirm);
        // Chooses the host to show. Schema token login falls back to the cloud host. Otherwise the
        // stored address is corrected first, and the zone host is used when the zone flag is set
        // or no host is stored; the second case also sets that flag.
        if(UserConfigStore.getInstance().isSchemaTokenLogin()) {
            if (!ServerAddressUtil.hasHost()) {
                hostAddr = "cloud.vendor.example";
                serverAddress.setText("cloud.vendor.example");
            } else {
                hostAddr = ServerAddressUtil.getHost();
                serverAddress.setText(hostAddr);
            }
        }else{
            AppConfigManager.getInstance().correctServerAddress();
            if(AppConfigPreference.getInstance().isZoneBeforeLogin()) {
                hostAddr = "zone.vendor.example";
                serverAddress.setText("zone.vendor.example");
            }else if (!ServerAddressUtil.hasHost()) {
                AppConfigPreference.getInstance().setZoneBeforeLogin(true);
                hostAddr = "zone.vendor.example";
                serverAddress.setText("zone.vendor.example");
            } else {
                hostAddr = ServerAddressUtil.getHost();
                serverAddress.setText(hostAddr);
            }
        }

        // With no stored port the field is left empty and shows only a hint, while the compared
        // value becomes the default. So the check below compares "" with "443" or "80".
        if (TextUtils.isEmpty(ServerAddressUtil.getHttpsPort())) {
            httpsPortNum = "443";
            httpsPort.setHint("443");
        } else {
            httpsPortNum = ServerAddressUtil.getHttpsPort();
            httpsPort.setText(httpsPortNum);
        }

        if (TextUtils.isEmpty(ServerAddressUtil.getHttpPort())) {
            httpPortNum= "80";
            httpPort.setHint(httpPortNum);
        } else {
            httpPortNum= ServerAddressUtil.getHttpPort();
            httpPort.setText(httpPortNum);
        }

        // enable the confirm button only when an input differs from the current server
        Observable.combineLatest(
                RxTextView.textChanges(serverAddress),
                RxTextView.textChanges(httpPort),
                RxTextView.textChanges(httpsPort),
                (serverAddress, httpAddress, httpsAddress) -> {
                    // Spaces are removed before comparing, so "my host.com" matches a loaded
                    // "myhost.com". The button is disabled only when all three fields match the
                    // loaded values. combineLatest emits once each field has emitted, and
                    // textChanges emits the current text on subscribe, so the button state is set
                    // right away.
                    if (serverAddress.toString().replace(" ", "").equals(hostAddr) && httpAddress.toString().replace(" ", "").equals(httpPortNum) && httpsAddress.toString().replace(" ", "").equals(httpsPortNum)) {
                        return false;
                    }
                    return true;
                })

                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(confirm::setEnabled);


        // throttleFirst passes the first click and drops any further clicks in the next second, so
        // a double tap runs setServer once.
        RxView.clicks(confirm)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(unit -> setServer());

        imageBackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden through the focused view's window token before finishing;
                // this is skipped when nothing has focus.
                if(getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                finish();
            }
        });

        tvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultServer();
            }
        });
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Closes any progress dialog and restarts at the login screen. NEW_TASK with
            // CLEAR_TASK removes every activity already in the task.
            case 4086:
                hideDialog();
                // goto login page
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Only fills the fields and saves nothing. The text changes re-run the enable check, and the
     * values are stored only on confirm. An empty or cloud custom host becomes the zone host;
     * empty ports become 80 and 443.
     */
    public void setDefaultServer(){
        String host = ClientConfig.getCustomServerHost();
        if(TextUtils.isEmpty(host) || "cloud.vendor.example".equals(host)){
            host = "zone.vendor.example";
        }
        String httpPort = ClientConfig.getCustomServerHttpPort();
        if(TextUtils.isEmpty(httpPort)){
            httpPort = "80";
        }
        String httpsPort = ClientConfig.getCustomServerHttpsPort();
        if(TextUtils.isEmpty(httpsPort)){
            httpsPort = "443";
        }
        serverAddress.setText(host);
        this.httpPort.setText(httpPort);
        this.httpsPort.setText(httpsPort);
    }

    public void setServer() {
        String host = serverAddress.getText().toString().replace(" ", "");
        String httpPortStr = httpPort.getText().toString().replace(" ", "");
        String httpsPortStr = httpsPort.getText().toString().replace(" ", "");
        // An empty field is checked and stored as its default port.
        if (TextUtils.isEmpty(httpPortStr)) {
            httpPortStr = "80";
        }
        if (TextUtils.isEmpty(httpsPortStr)) {
            httpsPortStr = "443";
        }
        try {
            int httpPortIntValue = Integer.parseInt(httpPortStr);
            int httpsPortIntValue = Integer.parseInt(httpsPortStr);
            // Ports must be 1 to 65535; a non-numeric field throws NumberFormatException and shows
            // the same toast.
            if (httpPortIntValue <= 0 || httpPortIntValue > 65535 || httpsPortIntValue <= 0 || httpsPortIntValue > 65535) {
                ToastHelper.showToast(this, "输入的端口不正确!", Toast.LENGTH_SHORT);
                return;
            }
        } catch (NumberFormatException exception) {
            ToastHelper.showToast(this, "输入的端口不正确!", Toast.LENGTH_SHORT);
            return;
        }
        // Moves the cursor to the end of the host text before the host is checked.
        serverAddress.setSelection(serverAddress.getText().length());
        // The host must parse as an IP address or a domain name; otherwise nothing is stored.
        if (!(NetworkUtil.isIpAddress(host) || NetworkUtil.isDomainName(host))) {
            ToastHelper.showToast(this, getString(R.string.illegal_server_input), Toast.LENGTH_SHORT);
            return;
        }

        // The zone host is recorded only as the zone flag and is not written to ServerAddressUtil,
        // so any previously stored host stays. Any other host clears the flag and is stored. Both
        // ports are stored in either case.
        AppPreferences.getInstance().setLocalClientConfigInputHost(true);
         if("zone.vendor.example".equals(host)){
             AppConfigPreference.getInstance().setZoneBeforeLogin(true);
         }else {
             AppConfigPreference.getInstance().setZoneBeforeLogin(false);
             ServerAddressUtil.setHost(host);
         }
        ServerAddressUtil.setHttpsPort(httpsPortStr);
        ServerAddressUtil.setHttpPort(httpPortStr);
        // re-init urlManager with new host
        UrlManager.resetToDefaults();
        // initServer must follow the port writes above, since it parses the stored HTTPS port.
        try {
            initServer();
            // If the bound service reports ready, the user is sent to login with the task cleared.
            // Otherwise the service is told to log out and this screen stays open.
            needLogin = getAIDLService().isReady();
            if (needLogin) {
                hideDialog();
                // goto login page
                Intent intent = new Intent(SetServerActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                L.i(TAG, "logout");
                getAIDLService().logout();
            }
            hideInputMethod();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
