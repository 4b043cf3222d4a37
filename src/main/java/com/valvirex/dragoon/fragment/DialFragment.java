/*
 * Dial screen: keypad buttons play DTMF tones and inject key events into a digits field, and the
 * field's text decides whether the call-history list is shown. A call is placed through
 * MakeCallManager from the dial button or from a tapped history row. History and contact names
 * come from the AIDL service when onServiceReady fires, and again when DialHandler gets message
 * 3003 or 4078 while the fragment is attached. Keypad visibility is tracked in dialpadVisible and
 * changed through setDialpadVisible, which pairs it with fade animations. Reloads write into views
 * looked up in onCreateView, so they rely on those views being in place.
 */
package com.valvirex.dragoon.fragment;

import android.app.Activity;
import android.log.L;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.valvirex.android.pinyin.search.PinyinParser;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.DigitsEditText;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.adapter.DialRecordAdapter;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.dragoon.model.CallRecordSearchModel;
import com.valvirex.shared.call.CallState;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialFragment extends BaseFragment implements OnClickListener, OnLongClickListener, FragmentCallback {
    private final static String TAG = "DialFragment";
    
    /**
     * Fade-out length; the fade-in reuses TONE_DURATION instead, so it lasts 150 ms.
     */
    private static final int FADE_OUT_DURATION = 300; // ms
    private static final int TONE_DURATION = 150; // ms
    /**
     * Regex for the literal pair "**" that splits a dialled string into number and extension; a
     * short press on the period key types "*", so two taps produce it.
     */
    private static final String DIGITS_SEPARATOR_REGEX = "\\*\\*"; // Two stars * *
    
    public ImageButton dialButton;
    public ImageLoader imageLoader;

    private View rootView;
    private DigitsEditText digitsEditText;
    private ListView recordListView;
    /**
     * Every call record as a search model; the text watcher shows this whole list, unfiltered,
     * whenever the typed key is digits only.
     */
    ArrayList<CallRecordSearchModel> searchModels;
    DialRecordAdapter recordAdapter;
    TableLayout dialpad;
    private TextView noRecordPrompt;
    private UserDevice userDevice;
    private CallUrlInfoRestData callUrlInfo;
    
    private ToneGenerator toneGenerator;
    
    /**
     * True while the keypad is meant to be shown; the fade-out listener reads it to decide whether
     * to set GONE.
     */
    boolean dialpadVisible = false;
    
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;
    
    int selectedIndex = -1;
    long lastClickTime = -1;
    
    /**
     * Contact names handed to the adapter with every non-empty record list; replaced on each
     * reload from the service.
     */
    private Map<String, String> contactNames = new HashMap<String, String>();

    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        L.i(TAG, "onCreate.");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        L.i(TAG, "onCreateView.");
        imageLoader = ImageLoader.getInstance();
        // Inflated with no parent, so the layout root's own layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_dial, null);
        // Wires views, listeners, animations and the tone generator; the service data arrives
        // later through onServiceReady.
        bindNemoService();
        return rootView;
    }
    
    
    private void bindNemoService() {
        initFadeAnimations();
        noRecordPrompt = (TextView) rootView.findViewById(R.id.no_callrecord_prompt);
        recordListView = (ListView) rootView.findViewById(R.id.select_mem_list);
        try {
            // DTMF stream at volume 70 on the 0 to 100 scale; construction can throw a
            // RuntimeException, in which case toneGenerator stays null and playTone plays nothing.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 70);
        } catch (RuntimeException e) {
        	L.e(TAG, "init ToneGenerator error", e);
        }

        searchModels = new ArrayList<CallRecordSearchModel>();
        // Starts empty; showRecords supplies data through setRecords once records are loaded.
        recordAdapter = new DialRecordAdapter(getActivity(), Collections.<CallRecord>emptyList());
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallRecord record = recordAdapter.getItem(position);
                L.e("IM", "record " + record.getCallName());
                if (record != null) {
                    MakeCallManager manager = new MakeCallManager(getActivity());
                    // Dials the record's getName() value; the digits field is left untouched.
                    manager.call(record.getName());
                }
            }
        });
        recordListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keypad; returning false leaves the event to the
                // list so scrolling and item clicks still work.
                if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
                    hideDialpad();
                }
                return false;
            }
        });
        
        dialpad = (TableLayout) rootView.findViewById(R.id.dialpad);
        rootView.findViewById(R.id.one).setOnClickListener(this);
        rootView.findViewById(R.id.two).setOnClickListener(this);
        rootView.findViewById(R.id.three).setOnClickListener(this);
        rootView.findViewById(R.id.four).setOnClickListener(this);
        rootView.findViewById(R.id.five).setOnClickListener(this);
        rootView.findViewById(R.id.six).setOnClickListener(this);
        rootView.findViewById(R.id.seven).setOnClickListener(this);
        rootView.findViewById(R.id.eight).setOnClickListener(this);
        rootView.findViewById(R.id.nine).setOnClickListener(this);
        rootView.findViewById(R.id.period).setOnClickListener(this);
        // Period and zero have long-press extras (".", "+"), and a long press on delete clears the
        // field; see onLongClick.
        rootView.findViewById(R.id.period).setOnLongClickListener(this);
        rootView.findViewById(R.id.zero).setOnClickListener(this);
        rootView.findViewById(R.id.zero).setOnLongClickListener(this);
        rootView.findViewById(R.id.pound).setOnClickListener(this);
        rootView.findViewById(R.id.deleteButton).setOnClickListener(this);
        rootView.findViewById(R.id.deleteButton).setOnLongClickListener(this);
        dialButton = (ImageButton) rootView.findViewById(R.id.dialButton);
        dialButton.setOnClickListener(this);
        rootView.findViewById(R.id.softKeyboardButton).setOnClickListener(this);
        rootView.findViewById(R.id.show_dialpad).setOnClickListener(this);
        
        // Create digits editTextView
        digitsEditText = (DigitsEditText) rootView.findViewById(R.id.digits);
        digitsEditText.setOnClickListener(this);
        digitsEditText.addTextChangedListener(new TextWatcher() {
            // Last text acted on, so repeated callbacks with identical text do not reshow the
            // list.
            String lastText = "";
            
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if(!TextUtils.isEmpty(text)){
                    if(!lastText.equals(text.toString())){
                        lastText = text.toString();
                        // Spaces and dashes are stripped before the digits check: "12-3 4" becomes
                        // "1234" and the list is shown, while "12*3" fails the check and leaves
                        // the list as it was.
                        CharSequence searchKey = text.toString().trim().replace(" ", "").replace("-", "");
                        if(TextUtils.isDigitsOnly(searchKey)){
                            showRecords(searchModels);
                        }
                    }
                }else{
                    lastText = "";
                    // Empty field: an empty list makes showRecords hide the list and show the
                    // no-record prompt.
                    showRecords(new ArrayList<CallRecordSearchModel>());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
    }
    

    @Override
    public void onServiceReady(IServiceAidl aidlService) {
        super.onServiceReady(aidlService);
        // Loads contact names and call records as soon as the service is available.
        unbindNemoService();
    }
    
    
    private void unbindNemoService() {
        if (getAidlService() != null) {
            try {
                contactNames = getAidlService().getContactNames();
                ArrayList<CallRecord> list = (ArrayList<CallRecord>) getAidlService().getCallRecord();
                // An empty result changes nothing, leaving searchModels and the list view as they
                // were.
                if (!list.isEmpty()) {
                    // Reverses the service's order in place before building models, so the adapter
                    // sees the service's last record first.
                    Collections.reverse(list);
                    
                    // init search units
                    searchModels = toSearchModels(list);
                    showRecords(searchModels);
                }
            } catch (RemoteException e) {
                // A failed remote call leaves the previous records on screen; only a stack trace
                // is printed.
                e.printStackTrace();
            }
        } 
    }



    /**
     * Null or empty hides the list and shows the prompt; otherwise the adapter gets the list
     * together with contactNames. INVISIBLE rather than GONE keeps both views' space in the
     * layout.
     */
    private void showRecords(ArrayList<CallRecordSearchModel> list) {
        if (list == null || list.isEmpty()) {
            recordListView.setVisibility(View.INVISIBLE);
            noRecordPrompt.setVisibility(View.VISIBLE);
        } else {
            recordAdapter.setRecords(list, contactNames);
            recordListView.setVisibility(View.VISIBLE);
            noRecordPrompt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps each record in a CallRecordSearchModel and runs PinyinParser over its name search
     * units; a null input gives an empty list.
     */
    private ArrayList<CallRecordSearchModel> toSearchModels(List<CallRecord> list) {
        ArrayList<CallRecordSearchModel> models = new ArrayList<CallRecordSearchModel>();
        if (list != null) {
            for (CallRecord record : list) {
                CallRecordSearchModel model = new CallRecordSearchModel(record);
                models.add(model);
                PinyinParser.parse(model.getNamePinyinSearchUnits());
            }
        }
        return models;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.deleteButton: {
                digitsEditText.setText("");
                break;
            }
            case R.id.zero: {
                digitsEditText.append("+");
                break;
            }
            case R.id.period: {
                digitsEditText.append(".");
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
        // Keeps the system keyboard hidden when the screen resumes, leaving input to the on-screen
        // keypad.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one: {
                playTone(1);
                sendKey(KeyEvent.KEYCODE_1);
                break;
            }
            case R.id.two: {
                playTone(2);
                sendKey(KeyEvent.KEYCODE_2);
                break;
            }
            case R.id.three: {
                playTone(3);
                sendKey(KeyEvent.KEYCODE_3);
                break;
            }
            case R.id.four: {
                playTone(4);
                sendKey(KeyEvent.KEYCODE_4);
                break;
            }
            case R.id.five: {
                playTone(5);
                sendKey(KeyEvent.KEYCODE_5);
                break;
            }
            case R.id.six: {
                playTone(6);
                sendKey(KeyEvent.KEYCODE_6);
                break;
            }
            case R.id.seven: {
                playTone(7);
                sendKey(KeyEvent.KEYCODE_7);
                break;
            }
            case R.id.eight: {
                playTone(8);
                sendKey(KeyEvent.KEYCODE_8);
                break;
            }
            case R.id.nine: {
                playTone(9);
                sendKey(KeyEvent.KEYCODE_9);
                break;
            }
            case R.id.zero: {
                playTone(0);
                sendKey(KeyEvent.KEYCODE_0);
                break;
            }
            case R.id.pound: {
                // ToneGenerator types 0 to 9 are the DTMF digits; 11 is the pound tone, and 10,
                // used by the period key, is the star tone.
                playTone(11);
                sendKey(KeyEvent.KEYCODE_POUND);
                break;
            }
            case R.id.period: {
                playTone(10);
                // A short press on the period key types "*", which dialNumber reads as half of the
                // "**" separator.
                sendKey(KeyEvent.KEYCODE_STAR);
                break;
            }
            case R.id.deleteButton: {
                sendKey(KeyEvent.KEYCODE_DEL);
                break;
            }
            case R.id.dialButton: {
                // Disabled for the length of dialNumber; both of its exit paths enable it again.
                dialButton.setEnabled(false);
                dialNumber();
                break;
            }
            case R.id.softKeyboardButton: {
                hideDialpad();
                break;
            }
            case R.id.digits: {
                // Tapping the digits field brings the keypad back; the cursor is shown only when
                // there is text to place it in.
                setDialpadVisible(true);
                if(digitsEditText.length()!=0){
                    digitsEditText.setCursorVisible(true);
                }
                break;
            }
            case R.id.show_dialpad: {
                showDialpad();
                break;
            }
        }

    }
    
    private void initFadeAnimations() {
        // Fade-in goes from alpha 0 to 1 over TONE_DURATION.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(TONE_DURATION);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        // Fill-after keeps the keypad at alpha 0 when the fade-out ends, instead of snapping back
        // to opaque before it is hidden.
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If setDialpadVisible(true) ran during the fade-out, the flag is true again and
                // the keypad stays visible.
                if (!dialpadVisible) {
                    dialpad.setVisibility(View.GONE);
                }
            }
        });
    }
    
    public void setDialpadVisible(boolean visible) {
        // Repeats are ignored, so a second hide or show does not restart the animation. The keypad
        // is made VISIBLE before the fade-in so the animation is seen; on hide it stays visible
        // until the fade-out listener sets GONE.
        if (dialpadVisible != visible) {
            dialpadVisible = visible;
            if(dialpadVisible)
                dialpad.setVisibility(View.VISIBLE);
            
            if (visible) {
                dialpad.startAnimation(fadeInAnimation);
            } else {
                dialpad.startAnimation(fadeOutAnimation);
            }
        }
    }
    
    /**
     * tone is a ToneGenerator tone type, played for TONE_DURATION ms; nothing plays if the
     * generator failed to build or was released in onDestroyView.
     */
    void playTone(int tone) {
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, TONE_DURATION);
        }
    }


    private void sendKey(int keycode) {
        // Only a key-down is sent; the field processes it as it would a typed key, inserting the
        // digit or, for KEYCODE_DEL, deleting.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
        digitsEditText.onKeyDown(keycode, keyEvent);
    }
    
    
    /**
     * Part after "**" in the last dialled string, or null when there was none; reset at the start
     * of each dial.
     */
    private String extension = null;
    private String dialedNumber = null;
    
    private void dialNumber() {
        // Clears state left by the previous dial before parsing.
        extension = null;
        postDialIndex = 0;
        Editable editable = digitsEditText.getText();
        if (editable.length() == 0) {
            ToastUtils.showToast(R.string.dial_error_null_nemo_number);
            dialButton.setEnabled(true);
            return;
        }
        dialedNumber = digitsEditText.getText().toString();
        L.i(TAG, "[START] onDialButtonClicked number: " + dialedNumber);
        String number = dialedNumber;
        // "1234**56" splits into ["1234", "56"], so "1234" is called and extension is "56".
        // "1234**" splits into ["1234"] because trailing empty strings are dropped, leaving
        // extension null.
        if (dialedNumber.contains("**")) {
            String[] numberArr = dialedNumber.split(DIGITS_SEPARATOR_REGEX);
            // "**" alone splits into an empty array, so this check fails and the whole string is
            // dialled.
            if (numberArr.length > 0 && numberArr[0] != null) {
                number = numberArr[0];
                if (numberArr.length >= 2) {
                    extension = numberArr[1];
                }
            }
        }
        // The field is cleared before the call is placed.
        digitsEditText.setText("");
        dialButton.setEnabled(true);
        MakeCallManager manager = new MakeCallManager(getActivity());
        // Only the part before "**" is dialled; the extension stays in its field.
        manager.call(number);
    }
    
    
    private void hideDialpad() {
        setDialpadVisible(false);
    }
    
    private void showDialpad() {
        setDialpadVisible(true);
    }


    @Override
    public void onOffsetChanged(int verticalOffset) {
    }

    
    private boolean attached = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read by DialHandler, which drops messages while the fragment is detached.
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
        // Each call wraps a fresh DialHandler around this fragment.
        return new Messenger(new DialHandler(this));
    }

    /**
     * Routes service messages to the fragment passed to SafeHandler's constructor, which
     * handleMessage receives as target.
     */
    private static final class DialHandler extends SafeHandler {
        private DialHandler(DialFragment dialFragment) {
            super(dialFragment);
        }

        @Override
        public void handleMessage(Object target, Message msg) {
            dispatchMessage((DialFragment) target, msg);
        }

        public void dispatchMessage(final DialFragment dialFragment, final Message msg) {
            if (!dialFragment.attached) {
                return;
            }
            switch (msg.what) {
                // Shows the end reason, then reloads names and history.
                case 3003:
                    dialFragment.showCallEndReason(msg);
                    dialFragment.unbindNemoService();
                    break;
                // Reloads contact names and history only.
                case 4078:
                    dialFragment.unbindNemoService();
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does not consume any key.
        return false;
    }
    
    private void showCallEndReason(Message msg) {
        // Expects the data bundle to hold a CallState under "state" and a string under "reason";
        // the reason is toasted only for CALL_STATE_DISCONNECTED.
        CallState state = (CallState) msg.getData().getSerializable("state");
        String reason = msg.getData().getString("reason");
        if (state == CallState.CALL_STATE_DISCONNECTED) {
            ToastUtils.showToastText(reason);
        }
    }

    int postDialIndex = 0;

}
