/*
 * Shows a sign page with a 15-minute countdown and a confirm button that opens
 * SignSuccessActivity. The timer starts in onCreate and is cancelled in onDestroy so it stops
 * ticking after the activity is gone. On message 4086 from the base class, it closes any dialog
 * and restarts at LoginActivity in a cleared task.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.login.LoginActivity;

public class SignActivity extends BaseMobileActivity {

    private String TAG = SignActivity.class.getSimpleName();

    private Button confirmButton;
    private TextView sign_title,sign_name,sign_content,time_left;
    /**
     * 900000 ms is 15 minutes, ticking every 1000 ms. Each tick writes the remaining time,
     * formatted as mm:ss, into an HTML string resource, and the finish writes 00:00.
     */
    private CountDownTimer timer = new CountDownTimer(900000, 1000) {
        @Override
        public void onTick(long time) {
            // Guards against ticks arriving when the label is not bound.
            if (time_left != null) {
                time_left.setText(Html.fromHtml(getString(R.string.sign_time_left,formatTime(time))));
            }
        }

        @Override
        public void onFinish() {
            if (time_left != null) {
                time_left.setText(Html.fromHtml(getString(R.string.sign_time_left,"00:00")));
            }
        }
    };
    public static final String FORM_INNER_PAGE ="from_inner_page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        confirmButton = (Button) findViewById(R.id.btn_sign);
        sign_title = (TextView) findViewById(R.id.sign_title);
        sign_name = (TextView) findViewById(R.id.sign_name);
        time_left = (TextView) findViewById(R.id.time_left);
        sign_content = (TextView) findViewById(R.id.sign_content);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent =new Intent(SignActivity.this,SignSuccessActivity.class);
                startActivity(intent);
            }
        });
        // Started only after the views are bound, so ticks can update time_left.
        timerStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish callback touches a destroyed
        // activity.
        timerCancel();
        super.onDestroy();
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == 4086) {
            hideDialog();
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK discards the whole back stack, so back cannot return here
            // after going to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Integer division drops partial seconds: 754321 ms gives 754 s, which is 12 min 34 s, or
     * "12:34"; 5000 ms gives "00:05". Minutes are not capped, so 100 or more print with three
     * digits.
     */
    public  String formatTime(long ms) {

        String strMinute = "";
        String strSecond = "";

        long totalSeconds = ms / 1000;
        int minute = (int) (totalSeconds / 60);
        int second = (int) (totalSeconds % 60);

        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = minute + "";
        }
        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = second + "";
        }

        return strMinute + ":" + strSecond;
    }

    public void timerCancel() {
        if (timer != null){
            timer.cancel();
        }
    }

    public void timerStart(){
        if (timer != null) {
            timer.start();
        }
    }
}
