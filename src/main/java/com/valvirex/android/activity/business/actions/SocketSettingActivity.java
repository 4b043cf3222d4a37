package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.utils.SharedPreferenceUtils;

/**
 * The proxy (agent) setting of the login and settings pages. The proxy type is chosen on
 * SocketSelectActivity ("none" or SOCKS5, extra "selectedSocket"); for SOCKS5 the address, port,
 * user name and password are entered here. Saving stores a SocketFiveModel through
 * SharedPreferenceUtils, where the business service reads it for the next provision (hasSetAgent
 * tells whether the proxy is used).
 */
public class SocketSettingActivity extends BaseMobileActivity {

    private static final int REQUEST_SELECT_SOCKET = 1;

    private int selectedSocket = SocketSelectActivity.SOCKET_TYPE_NONE;
    private TextView typeText;
    private View fieldsLayout;
    private EditText ipEdit;
    private EditText portEdit;
    private EditText userEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.socket_agent);
        setSupportActionBar(toolbar);
        enableHomeButton(true);

        typeText = findViewById(R.id.agent_type_text);
        fieldsLayout = findViewById(R.id.agent_fields_layout);
        ipEdit = findViewById(R.id.agent_ip_edit);
        portEdit = findViewById(R.id.agent_port_edit);
        userEdit = findViewById(R.id.agent_user_edit);
        passwordEdit = findViewById(R.id.agent_password_edit);

        SocketFiveModel model = SharedPreferenceUtils.getInstance().getSocketFiveModel();
        if (model != null) {
            ipEdit.setText(model.getAgentIp());
            portEdit.setText(model.getAgentPort());
            userEdit.setText(model.getUserName());
            passwordEdit.setText(model.getPassword());
            if (model.isHasSetAgent()) {
                selectedSocket = SocketSelectActivity.SOCKET_TYPE_SOCKET_5;
            }
        }
        showSelectedSocket();

        typeText.setOnClickListener(v -> {
            Intent intent = new Intent(this, SocketSelectActivity.class);
            intent.putExtra("selectedSocket", selectedSocket);
            startActivityForResult(intent, REQUEST_SELECT_SOCKET);
        });
        findViewById(R.id.agent_save_button).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_SOCKET && resultCode == RESULT_OK && data != null) {
            selectedSocket = data.getIntExtra("selectedSocket", SocketSelectActivity.SOCKET_TYPE_NONE);
            showSelectedSocket();
        }
    }

    private void showSelectedSocket() {
        boolean socks5 = selectedSocket != SocketSelectActivity.SOCKET_TYPE_NONE;
        typeText.setText(socks5 ? "SOCKS5" : "-");
        fieldsLayout.setVisibility(socks5 ? View.VISIBLE : View.GONE);
    }

    private void save() {
        boolean socks5 = selectedSocket != SocketSelectActivity.SOCKET_TYPE_NONE;
        SocketFiveModel model = new SocketFiveModel(socks5 ? "SOCKS5" : "");
        model.setAgentIp(ipEdit.getText().toString().trim());
        model.setAgentPort(portEdit.getText().toString().trim());
        model.setUserName(userEdit.getText().toString().trim());
        model.setPassword(passwordEdit.getText().toString());
        model.setHasSetAgent(socks5);
        SharedPreferenceUtils.getInstance().setSocketFiveModel(model);
        finish();
    }
}
