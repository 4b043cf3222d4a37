/*
 * Shows a cloud meeting room number and lets the user share an invitation via the weixin button,
 * SMS or clipboard, reporting each share to the service with a remark. Intent extras supply the
 * number, display name, share URL and room id. An optional start time is picked in two steps, a
 * date dialog and then a time dialog. Both write into the shared Calendar `dateAndTime`, and the
 * time step sets hasSelectBeginTime. getInvitationContent reads these to put the start time in
 * front of the invitation text.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.RemoteException;
import android.utils.StringDefaults;
import android.utils.ToastHelper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvirex.android.thirdparty.ShareHelper;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class InvitationActivity extends BaseMobileActivity {

    /**
     * Intent extra keys that callers use to pass the room number, display name, share URL and room
     * id.
     */
    public final static String KEY_CMR_NUMBER = "cmr_number";
    public final static String KEY_USER_DISPLAY_NAME = "login_user_display_name";
    public final static String KEY_SHARE_URL = "share_url";
    public final static String KEY_CMR_ID = "cmr_id";

    String cmrNumber;
    String shareUrl;
    String cmrId;
    TextView beginTime;

    /**
     * Set only by the time listener, so choosing a date and then cancelling the time dialog leaves
     * it false even though the date fields of dateAndTime changed.
     */
    boolean hasSelectBeginTime = false;
    /**
     * Formatters use the default locale; for 7 March 14:05 `format` gives "03-07 14:05", while the
     * three split formatters give "03", "07" and "14:05" for the string placeholders.
     */
    DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
    DateFormat formatMonth = new SimpleDateFormat("MM");
    DateFormat formatDay = new SimpleDateFormat("dd");
    DateFormat formatTime = new SimpleDateFormat("HH:mm");
    /**
     * Starts at the current time, so the first date dialog opens on today; later openings show the
     * last chosen values.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.getDefault());

    private String loginUserDisplayName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        cmrNumber = getIntent().getStringExtra(KEY_CMR_NUMBER);
        loginUserDisplayName = getIntent().getStringExtra(KEY_USER_DISPLAY_NAME);
        shareUrl = getIntent().getStringExtra(KEY_SHARE_URL);
        cmrId = getIntent().getStringExtra(KEY_CMR_ID);
        ((TextView) findViewById(R.id.cmr_number)).setText(cmrNumber);
        beginTime = (TextView) findViewById(R.id.begin_time);

        findViewById(R.id.invitation_by_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ShareHelper.share(InvitationActivity.this, R.drawable.ic_weixin_share, false, shareUrl,
                        InvitationActivity.this.getString(R.string.cmr_weixin_title, cmrNumber), getInvitationContent());
                // Reported right after ShareHelper.share returns, whether or not the user finishes
                // sharing.
                reportCmrShare(cmrId, "shared_by_wechat");
            }
        });
        findViewById(R.id.invitation_by_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The URL is appended directly after the invitation text with no separator.
                String content = getInvitationContent() + shareUrl;
                try {
                    // No recipient is filled in; if sendSms throws ActivityNotFoundException, the
                    // report on the next line is skipped.
                    ShareHelper.sendSms(InvitationActivity.this, "", content);
                    reportCmrShare(cmrId, "shared_by_sms");
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StringDefaults.copyText(shareUrl, InvitationActivity.this);
                ToastHelper.showToast(InvitationActivity.this, R.string.cp_ok);
                reportCmrShare(cmrId, "shared_by_clipboard");
            }
        });
        findViewById(R.id.set_time).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
                // adjustment is needed.
                DatePickerDialog datePickerDialog = new DatePickerDialog(InvitationActivity.this, onDateSetListener,
                        dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DATE));
                // The dialog just built is a DatePickerDialog, so the else branch runs and
                // VdsAgent.showDialog displays it.
                if (!(datePickerDialog instanceof DatePickerDialog)) {
                    datePickerDialog.show();
                } else {
                    VdsAgent.showDialog(datePickerDialog);
                }
            }
        });

    }

    final String getInvitationContent() {
        String content = "";
        // With a chosen time the text is the start-time sentence followed by the invitation
        // sentence; without one it is only the invitation sentence.
        if (hasSelectBeginTime) {
            content += getString(R.string.invitation_meeting_start_time, formatMonth.format(dateAndTime.getTime()),
                    formatDay.format(dateAndTime.getTime()), formatTime.format(dateAndTime.getTime()));
            content += getString(R.string.invitation_content, loginUserDisplayName);
        }else{
            content +=  getString(R.string.invitation_content, loginUserDisplayName);
        }
        return content;
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The time dialog is seeded with the hour and minute already in dateAndTime, in
            // 24-hour mode (true).
            TimePickerDialog dialog = new TimePickerDialog(InvitationActivity.this, onTimeSetListener,
                    dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true);
            if (!(dialog instanceof TimePickerDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    };

    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            dateAndTime.set(Calendar.MINUTE, minute);
            // The label shows the full choice, for example "03-07 14:05".
            beginTime.setText(format.format(dateAndTime.getTime()));
            hasSelectBeginTime = true;
        }

    };
    
    /**
     * A RemoteException is only printed, so sharing itself is not affected by a failed report.
     */
    final void reportCmrShare(String cmrId,String remark){
        try {
            getAIDLService().reportShareEvent(cmrId,remark);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
