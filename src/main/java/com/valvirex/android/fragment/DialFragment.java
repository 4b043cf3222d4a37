/*
 * Dial screen fragment: a keypad feeds digits into a DigitsEditText, each change runs a T9 search
 * over the call history, and the matches fill the list below. The dial button or a tapped history
 * row starts a call through MakeCallManager. History and the name map are pulled from the bound
 * AIDL service once it connects, and again whenever the service messenger delivers code 3003 or
 * 4078. The dialpad fades in and out over the list, and both setDialpadVisible and the fade-out
 * listener consult the dialpadVisible flag. The tone generator lives from onCreateView until
 * onDestroyView, and messages are ignored while the fragment is detached.
 */
package com.valvirex.android.fragment;

import android.app.Activity;
import android.log.L;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.imagecache.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.adapter.CallRecordAdapter2;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.search.pinyin.PinyinHelper;
import com.valvirex.android.rest.model.CallRecordSearchModel;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.DigitsEditText;
import com.valvirex.android.utils.SearchHelper;
import com.valvirex.shared.call.CallState;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
        DialpadCallback {

    private static final String TAG = "DialFragment";

    private static final int FADE_OUT_DURATION = 300;
    // Fade in length
    private static final int FADE_IN_DURATION = 150;
    /**
     * Regex for a literal "**", the separator placeOutgoingCall uses to split the typed text into
     * the number to call and the part stored in extensionNumber.
     */
    private static final String DOUBLE_STAR_PATTERN = "\\*\\*";

    /**
     * Stays null if construction fails in initViews and again after onDestroyView, so playTone
     * checks it before every use.
     */
    private ToneGenerator toneGenerator;
    public ImageLoader imageLoader;
    public ImageButton dialButton;

    private View rootView;

    private DigitsEditText digitsInput;
    private ListView recordListView;
    /**
     * The full loaded history as search models; the T9 filter always searches this list, never the
     * filtered list currently shown.
     */
    private ArrayList<CallRecordSearchModel> searchRecords;
    private CallRecordAdapter2 recordAdapter;

    private TableLayout dialpadLayout;
    private TextView emptyPrompt;

    private UserDevice userDevice;
    private CallUrlInfoRestData callUrlInfo;

    /**
     * True while the dialpad is shown or fading in; it is set before the animation starts so the
     * fade-out listener can tell whether the pad was reopened in the meantime.
     */
    private boolean dialpadVisible = false;
    // Adjust visibility of dialpad
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;

    /**
     * Row and time of the last accepted history tap, used to drop a second tap on the same row
     * within one second; -1 means no tap yet.
     */
    private int lastClickPosition = -1;
    private long lastClickTime = -1;

    /**
     * Supplied by the service together with the history and handed to the adapter on every
     * showRecords call.
     */
    private Map<String, String> nameMap = new HashMap<>();

    /**
     * if attach to activity
     */
    private boolean attached = false;

    private String dialNumber = null;
    /**
     * Part after "**" in the last dialed text, or null when there was none; it is reset at the
     * start of each dial.
     */
    private String extensionNumber = null;
    private boolean dialFromHistory = false;
    private int dialAttempts = 0;

    @Override
    public void onCreate(Bundle bundle) {
        L.i(TAG, "onCreate.");
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView.");

        imageLoader = ImageLoader.getInstance();

        rootView = inflater.inflate(R.layout.fragment_dial, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Animations must exist before any dialpad toggle can happen, so they are built first.
        initAnimations();

        emptyPrompt = (TextView) rootView.findViewById(R.id.no_callrecord_prompt);
        recordListView = ((ListView) this.rootView.findViewById(R.id.select_mem_list));

        try {
            //STREAM_DTMF
            toneGenerator = new ToneGenerator(8, 70);
        } catch (RuntimeException e) {
            L.e(TAG, "init ToneGenerator error", e);
        }

        searchRecords = new ArrayList<>();

        // Starts with no rows; real data arrives through showRecords once the service connects.
        recordAdapter = new CallRecordAdapter2(getActivity(), Collections.emptyList());
        recordListView.setAdapter(recordAdapter);

        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) {
                    return;
                }
                CallRecordSearchModel record = (CallRecordSearchModel) recordAdapter.getItem(position);
                if (record != null) {
                    L.i(TAG, "[START] dial from history, number: " + record.getDailNumber());
                    // A second tap on the same row within 1000 ms is dropped, and abs also covers
                    // the clock stepping back. Example: taps on row 2 at t=5000 and t=5600 give
                    // one call. The ignored tap does not update lastClickTime, so a third tap at
                    // 6100, 1100 ms after the accepted one, dials again.
                    if (lastClickPosition == position
                            && Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
                        L.i(TAG, "double click, miss , number: " + record.getDailNumber());
                        return;
                    }

                    dialAttempts = 0;
                    dialFromHistory = true;
                    lastClickPosition = position;
                    lastClickTime = System.currentTimeMillis();
                    new MakeCallManager(getActivity()).call(record.getDailNumber());
                }
            }
        });
        // Touching the list hides the dialpad; returning false leaves the event to the list, so
        // scrolling and item clicks still work.
        recordListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setDialpadVisible(false);
                return false;
            }
        });

        dialpadLayout = ((TableLayout) this.rootView.findViewById(R.id.dialpad));
        this.rootView.findViewById(R.id.one).setOnClickListener(this);
        this.rootView.findViewById(R.id.two).setOnClickListener(this);
        this.rootView.findViewById(R.id.three).setOnClickListener(this);
        this.rootView.findViewById(R.id.four).setOnClickListener(this);
        this.rootView.findViewById(R.id.five).setOnClickListener(this);
        this.rootView.findViewById(R.id.six).setOnClickListener(this);
        this.rootView.findViewById(R.id.seven).setOnClickListener(this);
        this.rootView.findViewById(R.id.eight).setOnClickListener(this);
        this.rootView.findViewById(R.id.nine).setOnClickListener(this);
        View period = this.rootView.findViewById(R.id.period);
        period.setOnClickListener(this);
        // Long presses on period, zero and delete are handled in onLongClick, giving '.', '+' and
        // a cleared field.
        period.setOnLongClickListener(this);
        View zero = this.rootView.findViewById(R.id.zero);
        zero.setOnClickListener(this);
        zero.setOnLongClickListener(this);
        this.rootView.findViewById(R.id.pound).setOnClickListener(this);
        View delete = this.rootView.findViewById(R.id.deleteButton);
        delete.setOnClickListener(this);
        delete.setOnLongClickListener(this);

        this.dialButton = (ImageButton) this.rootView.findViewById(R.id.dialButton);
        this.dialButton.setOnClickListener(this);
        this.rootView.findViewById(R.id.softKeyboardButton).setOnClickListener(this);
        this.rootView.findViewById(R.id.show_dialpad).setOnClickListener(this);
        digitsInput = ((DigitsEditText) rootView.findViewById(R.id.digits));
        digitsInput.setOnClickListener(this);
        digitsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //T9 search
                ArrayList<CallRecordSearchModel> matchedRecords = SearchHelper.t9Search(searchRecords,
                        s.toString());
                showRecords(matchedRecords);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onServiceConnected(IServiceAidl aidlService) {
        super.onServiceConnected(aidlService);
        loadCallRecords();
    }

    /**
     * Replaces nameMap and the history from the service. An empty history leaves searchRecords and
     * the list as they were. A RemoteException is printed and changes nothing, except a nameMap
     * that was already fetched before the failure.
     */
    private void loadCallRecords() {
        if (this.getAIDLService() == null) {
            return;
        }
        try {
            nameMap = this.getAIDLService().getNameMap();
            List<CallRecord> callRecords = this.getAIDLService().getCallRecord();
            if (!callRecords.isEmpty()) {
                // Reverses the service's list in place, so records returned as A, B, C are shown
                // as C, B, A.
                Collections.reverse(callRecords);
                searchRecords = toSearchModels(callRecords);
                showRecords(searchRecords);
            }
            return;
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return;
        }
    }

    /**
     * Null or empty input hides the list and shows the prompt, but leaves the adapter's old data
     * in place; otherwise the adapter gets the records together with the current nameMap.
     */
    private void showRecords(ArrayList<CallRecordSearchModel> records) {
        if (records != null && !records.isEmpty()) {
            this.recordAdapter.setData(records, nameMap);
            this.recordListView.setVisibility(View.VISIBLE);
            this.emptyPrompt.setVisibility(View.INVISIBLE);
        } else {
            this.recordListView.setVisibility(View.INVISIBLE);
            this.emptyPrompt.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<CallRecordSearchModel> toSearchModels(List<CallRecord> callRecords) {
        ArrayList<CallRecordSearchModel> result = new ArrayList<>();
        if (callRecords == null) {
            return result;
        }
        for (CallRecord callRecord : callRecords) {
            CallRecordSearchModel model = new CallRecordSearchModel(callRecord);
            result.add(model);
            //compute name pinyin
            PinyinHelper.parse(model.getNamePinyinSearchUnits());
        }
        return result;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.deleteButton: {
                this.digitsInput.setText("");
                return true;
            }
            case R.id.zero: {
                // A long press on zero gives '+' instead of '0'.
                this.digitsInput.append("+");
                break;
            }
            case R.id.period: {
                this.digitsInput.append(".");
                break;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public void onResume() {

        L.i(TAG, "onResume");
        super.onResume();

        // Keeps the soft keyboard hidden whenever the screen comes back, so input arrives through
        // the dialpad.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Each digit key plays its DTMF tone for 150 ms, then feeds the matching key event to the
     * input, so the text change and the T9 search follow the normal key path. The period key
     * enters a star with the star tone, and delete plays no tone.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.one) {
            playTone(ToneGenerator.TONE_DTMF_1);
            sendKeyEvent(KeyEvent.KEYCODE_1);
        } else if (id == R.id.two) {
            playTone(ToneGenerator.TONE_DTMF_2);
            sendKeyEvent(KeyEvent.KEYCODE_2);
        } else if (id == R.id.three) {
            playTone(ToneGenerator.TONE_DTMF_3);
            sendKeyEvent(KeyEvent.KEYCODE_3);
        } else if (id == R.id.four) {
            playTone(ToneGenerator.TONE_DTMF_4);
            sendKeyEvent(KeyEvent.KEYCODE_4);
        } else if (id == R.id.five) {
            playTone(ToneGenerator.TONE_DTMF_5);
            sendKeyEvent(KeyEvent.KEYCODE_5);
        } else if (id == R.id.six) {
            playTone(ToneGenerator.TONE_DTMF_6);
            sendKeyEvent(KeyEvent.KEYCODE_6);
        } else if (id == R.id.seven) {
            playTone(ToneGenerator.TONE_DTMF_7);
            sendKeyEvent(KeyEvent.KEYCODE_7);
        } else if (id == R.id.eight) {
            playTone(ToneGenerator.TONE_DTMF_8);
            sendKeyEvent(KeyEvent.KEYCODE_8);
        } else if (id == R.id.nine) {
            playTone(ToneGenerator.TONE_DTMF_9);
            sendKeyEvent(KeyEvent.KEYCODE_9);
        } else if (id == R.id.zero) {
            playTone(ToneGenerator.TONE_DTMF_0);
            sendKeyEvent(KeyEvent.KEYCODE_0);
        } else if (id == R.id.pound) {
            playTone(ToneGenerator.TONE_DTMF_P);
            sendKeyEvent(KeyEvent.KEYCODE_POUND);
        } else if (id == R.id.period) {
            playTone(ToneGenerator.TONE_DTMF_S);
            sendKeyEvent(KeyEvent.KEYCODE_STAR);
        } else if (id == R.id.deleteButton) {
            sendKeyEvent(KeyEvent.KEYCODE_DEL);
        } else if (id == R.id.dialButton) {
            // Disabled to block repeat taps while the number is read; placeOutgoingCall re-enables
            // it on both of its paths.
            this.dialButton.setEnabled(false);
            this.placeOutgoingCall();
        } else if (id == R.id.softKeyboardButton) {
            this.hideDialpad();
        } else if (id == R.id.digits) {
            this.setDialpadVisible(true);
            // The cursor is shown only when there is text to place it in.
            if (this.digitsInput.length() != 0) {
                this.digitsInput.setCursorVisible(true);
            }
        } else if (id == R.id.show_dialpad) {
            this.showDialpad();
        }
    }

    private void initAnimations() {
        this.fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        this.fadeInAnimation.setDuration(FADE_IN_DURATION);
        this.fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        // Fill-after holds the pad at zero alpha until the listener below hides it, so it does not
        // flash back to full opacity when the animation ends.
        this.fadeOutAnimation.setFillEnabled(true);
        this.fadeOutAnimation.setFillAfter(true);
        this.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Skips the hide if setDialpadVisible(true) ran during the 300 ms fade; in that
                // case the fade-in owns the view.
                if (!dialpadVisible) {
                    dialpadLayout.clearAnimation();
                    dialpadLayout.setVisibility(View.GONE);
                }

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    public void setDialpadVisible(boolean visible) {
        // Asking for the current state does nothing, so repeated calls with false from list
        // touches don't restart the fade.
        if (this.dialpadVisible == visible) {
            return;
        }
        this.dialpadVisible = visible;
        if (this.dialpadVisible) {
            // A GONE view is not drawn, so it must be made visible before the fade-in starts;
            // hiding waits until the fade-out ends.
            dialpadLayout.setVisibility(View.VISIBLE);
        }

        dialpadLayout.startAnimation(visible ? this.fadeInAnimation : this.fadeOutAnimation);
    }

    @Override
    public void onKeyboardStateChanged(int newState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Plays a 150 ms tone, or nothing when the generator is unavailable.
     */
    void playTone(int tone) {
        if (this.toneGenerator != null) {
            this.toneGenerator.startTone(tone, 150);
        }
    }

    private void sendKeyEvent(int keyCode) {
        // Sends only ACTION_DOWN, which DigitsEditText handles like a hardware key press.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        this.digitsInput.onKeyDown(keyCode, event);
    }

    /**
     * Empty input shows a toast and re-enables the button. Otherwise the text is split at "**":
     * "8001**123" calls 8001 and keeps "123" in extensionNumber. "8001**" yields just ["8001"],
     * because split drops trailing empty parts, so the extension stays null. The input is cleared
     * before the call is placed.
     */
    private void placeOutgoingCall() {
        extensionNumber = null;
        dialAttempts = 0;
        if (this.digitsInput.getText().length() == 0) {
            ToastUtil.show(getActivity(), R.string.dial_error_null_nemo_number);
            dialButton.setEnabled(true);
            return;
        }
        this.dialNumber = this.digitsInput.getText().toString();
        L.i(TAG, "[START] onDialButtonClicked number: " + dialNumber);

        String number = dialNumber;
        if (dialNumber.contains("**")) {
            String[] numbers = dialNumber.split(DOUBLE_STAR_PATTERN);
            if (numbers.length > 0 && numbers[0] != null) {
                number = numbers[0];
                if (numbers.length >= 2) {
                    extensionNumber = numbers[1];
                }
            }
        }
        this.digitsInput.setText("");
        this.dialButton.setEnabled(true);

        new MakeCallManager(getActivity()).call(number);
    }

    private void hideDialpad() {
        setDialpadVisible(false);
    }

    private void showDialpad() {
        setDialpadVisible(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    protected Messenger getMessenger() {
        L.i(TAG, "getMessenger");
        // Wraps a new handler in a fresh Messenger on each call; the handler reaches the fragment
        // through SafeHandler's target.
        return new Messenger(new MessageHandler(this));
    }

    private final class MessageHandler extends SafeHandler {

        private MessageHandler(DialFragment target) {
            super(target);
        }

        @Override
        public void handleMessage(Object target, Message msg) {
            this.dispatchMessage((DialFragment) target, msg);
        }

        public void dispatchMessage(DialFragment target, Message msg) {
            // attached mirrors onAttach and onDetach, so messages that arrive after detach are
            // dropped before they touch views or the activity.
            if (!target.attached) {
                return;
            }
            switch (msg.what) {
                // Code 3003 carries a call state; the history is reloaded after it whatever the
                // state is.
                case 3003:
                    target.handleCallStateMessage(msg);
                    target.loadCallRecords();
                    break;
                case 4078:
                    target.loadCallRecords();
                    break;
            }
        }
    }

    /**
     * Reads "state" and "reason" from the message bundle; only a disconnected state shows the
     * reason as a toast, and other states are ignored.
     */
    private void handleCallStateMessage(Message msg) {
        CallState state = (CallState) msg.getData().getSerializable("state");
        String reason = msg.getData().getString("reason");
        if (state == CallState.CALL_STATE_DISCONNECTED) {
            AlertUtil.callToaseText(reason);
        }
    }

}
