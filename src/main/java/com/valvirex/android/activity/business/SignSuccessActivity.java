package com.valvirex.android.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.login.LoginActivity;

/**
 * Confirmation screen shown after signing. Its text is rendered from an HTML string resource.
 */
public class SignSuccessActivity extends BaseMobileActivity {

    private String TAG = SignSuccessActivity.class.getSimpleName();
    private TextView sign_success_content;
    public static final String FORM_INNER_PAGE ="from_inner_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        sign_success_content =(TextView)findViewById(R.id.sign_success_content);
        sign_success_content.setText(Html.fromHtml(getString(R.string.sign_result_content)));
        sign_success_content.setOnClickListener(v -> {
            // Tapping the text opens the message center and keeps this screen on the stack.
            startActivity(new Intent(SignSuccessActivity.this, NewMsgsActivity.class));
        });
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == 4086) {
            hideDialog();
            Intent intent = new Intent(this, LoginActivity.class);
            // Same handling as SignActivity: login opens in a new task and the old stack is
            // cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
