package com.valvirex.android.activity.login;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.adapter.CountryCodeAdapter;
import com.valvirex.android.databinding.ActivityCountryCodeBinding;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.helper.MasterDBHelper;
import com.valvirex.android.db.po.CountryCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.view.FastSideBar;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.file.FileUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryCodeActivity extends JalrovikBaseActivity implements CountryCodeAdapter.OnCountryClickListener, FastSideBar.SideBarListener {
    public static final int SHOW_PROGRESS_MSG = 17;
    public static final int HIDE_PROGRESS_MSG = 18;
    public static final String COUNTRY_CODE_PARAM_KEY = "country_code_param_key";
    public static final String COUNTRY_CODE_FILE = "countryCode.json";

    private ActivityCountryCodeBinding countryCodeBinding;
    private List<CountryCode> countryCodes;
    private CountryCodeAdapter countryAdapter;
    private CountryCodeAdapter searchAdapter;
    private InputMethodManager inputMethodManager;
    private CountryCodeHandler handler;
    private MasterDBHelper dbHelper;

    public ObservableField<Boolean> emptyState = new ObservableField<>(false);
    public ObservableField<Boolean> searchActive = new ObservableField<>(false);
    public ObservableField<Boolean> cancelVisible = new ObservableField<>(false);
    public ObservableField<Boolean> hasInput = new ObservableField<>(false);

    public boolean isChinese = false;

    //国家码列表数据
    private List<CountryCodeItem> countryItems = new ArrayList<>();
    //搜索结果显示数据
    private List<CountryCodeItem> searchResults = new ArrayList<>();

    private Map<String, Integer> letterIndexes = new HashMap<>();

    private List<CharSequence> sideBarLetters = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_country_code;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void beforeSetContentView() {
        // The light status bar flag only exists from API 23, so it gives dark icons on the white
        // bar. Older versions get a white bar without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // setStatusBarColor only takes effect when the window draws the system bar background
            // and is not translucent, so both flags are changed first.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        countryCodeBinding = (ActivityCountryCodeBinding) binding;
        countryCodeBinding.setActivity(this);
        countryCodeBinding.clearImage.setOnClickListener(v -> {
            finish();
        });
        countryCodeBinding.emptyText.setOnClickListener(v -> {
            loadCountryCodes();
        });

        countryAdapter = new CountryCodeAdapter(this, countryItems, isChinese);
        countryCodeBinding.countryList.setAdapter(countryAdapter);
        countryCodeBinding.countryList.setLayoutManager(new LinearLayoutManager(this));
        countryAdapter.setListener(this);

        searchAdapter = new CountryCodeAdapter(this, searchResults, isChinese);
        countryCodeBinding.searchResultList.setAdapter(searchAdapter);
        countryCodeBinding.searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter.setListener(this);

        countryCodeBinding.searchEditText.setOnTouchListener((v, event) -> {
            // Returning true consumes the touch, so the field cannot be focused while there is no
            // data. searchCountryCodes iterates countryCodes and needs it non-null.
            if(countryCodes == null || countryCodes.isEmpty()) {//加载失败时，禁止搜索。
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                searchActive.set(true);
                cancelVisible.set(true);
            }
            return false;
        });
        countryCodeBinding.searchEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is hidden before searching. Results show only after this search
                // action, not on each keystroke.
                searchActive.set(false);
                inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                searchCountryCodes();
                return true;
            }
            return false;
        });
        countryCodeBinding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    hasInput.set(true);
                } else {
                    hasInput.set(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        countryCodeBinding.titleText.setOnClickListener(v -> {
            // Tapping the title ends the search: it hides the keyboard, clears the input and
            // empties the result list.
            inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            countryCodeBinding.searchEditText.setText(null);
            searchActive.set(false);
            cancelVisible.set(false);
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        });
        countryCodeBinding.loadingImage.setOnTouchListener((v, event) -> {
            // Opens search mode with an empty, focused input. Returning false lets the touch
            // continue to the view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                searchActive.set(true);
                countryCodeBinding.searchEditText.setText(null);
                countryCodeBinding.searchEditText.requestFocus();
            }
            return false;
        });

        // Same reset as the title click.
        countryCodeBinding.dividerView.setOnClickListener(v -> {
            inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            countryCodeBinding.searchEditText.setText(null);
            searchActive.set(false);
            cancelVisible.set(false);
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        });
        countryCodeBinding.sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These four fields are assigned before super.onCreate. The adapters and listeners built
        // in initView read isChinese, handler and inputMethodManager.
        handler = new CountryCodeHandler(this);
        dbHelper = DBManager.getSysDbHelper();
        String language = Locale.getDefault().getLanguage();
        isChinese = "zh".equals(language);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the delayed SHOW_PROGRESS_MSG so no dialog is requested after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty list means the last load failed or produced nothing, so every resume
        // retries the load.
        if (countryCodes == null || countryCodes.isEmpty()) {
            loadCountryCodes();
        }
    }

    public static class CountryCodeHandler extends SafeHandler<CountryCodeActivity> {
        public CountryCodeHandler(CountryCodeActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(CountryCodeActivity activity, Message msg) {
            if (msg.what == SHOW_PROGRESS_MSG) {
                activity.showProgressDialog(R.string.loading);
            } else if (msg.what == HIDE_PROGRESS_MSG) {
                // A hide that arrives before the 200 ms delay runs cancels the pending show.
                removeMessages(SHOW_PROGRESS_MSG);
                activity.hideProgressDialog();
            }
        }
    }


    private void loadCountryCodes() {
        emptyState.set(false);
        // The progress dialog is delayed by 200 ms. HIDE_PROGRESS_MSG removes a pending
        // SHOW_PROGRESS_MSG, so loads finishing within 200 ms never show the dialog.
        handler.sendMessageDelayed(handler.obtainMessage(SHOW_PROGRESS_MSG), 200);

        Observable.create((ObservableOnSubscribe<List<CountryCode>>) emitter -> {
            //首先从db加载，加载不到再从文件加载
            List<CountryCode> allCountryCode = dbHelper.getAllCountryCode();
            // The database is read first. The asset file is only parsed when the database has no
            // rows, and its rows are saved so later loads use the database.
            if (allCountryCode != null && !allCountryCode.isEmpty()) {
                sortCountryCodes(allCountryCode);
                emitter.onNext(allCountryCode);
            } else {
                try {
                    String json = FileUtils.readAssetFile(CountryCodeActivity.this, COUNTRY_CODE_FILE);
                    allCountryCode = new Gson().fromJson(json, new TypeToken<List<CountryCode>>() {
                    }.getType());
                    // A file parsed to an empty list emits nothing, so onNext does not run for
                    // that case.
                    if (allCountryCode != null && allCountryCode.size() > 0) {
                        sortCountryCodes(allCountryCode);
                        emitter.onNext(allCountryCode);
                        dbHelper.saveAllCountryCode(allCountryCode);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a read or parse failure, whatever was assigned so far is passed on,
                    // possibly null. onNext then sets emptyState from it.
                    emitter.onNext(allCountryCode);
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CountryCode>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CountryCode> countryCodes) {
                handler.sendMessage(handler.obtainMessage(HIDE_PROGRESS_MSG));
                if (countryCodes == null || countryCodes.isEmpty()) {
                    emptyState.set(true);
                } else {
                    emptyState.set(false);
                    countryItems.clear();
                    countryItems.addAll(buildItemList(countryCodes, true));
                }
                CountryCodeActivity.this.countryCodes = countryCodes;
                countryAdapter.notifyDataSetChanged();

                // sideBarLetters was refilled by buildItemList above, so the side bar is
                // set only after that.
                CharSequence[] sequences = new CharSequence[sideBarLetters.size()];
                sideBarLetters.toArray(sequences);
                countryCodeBinding.sideBar.setShowCharSequence(sequences);
            }

            @Override
            public void onError(Throwable e) {
                handler.sendMessage(handler.obtainMessage(HIDE_PROGRESS_MSG));
                emptyState.set(true);
                CountryCodeActivity.this.countryCodes = null;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void searchCountryCodes() {
        Observable.create((ObservableOnSubscribe<List<CountryCodeItem>>) emitter -> {
            List<CountryCodeItem> items = new ArrayList<>();
            List<CountryCode> results = new ArrayList<>();
            String input = countryCodeBinding.searchEditText.getText().toString().trim();
            StringBuilder keyBuilder = new StringBuilder();
            // Matching is a case-insensitive substring test on the concatenated fields. With
            // isChinese, input "86" matches any country whose pinyin, Chinese name or code
            // contains "86". Empty input matches every country.
            for (CountryCode code : countryCodes) {
                if (isChinese) {
                    keyBuilder.append(code.getPinyin());
                    keyBuilder.append(code.getCnName());
                    keyBuilder.append(code.getCode());
                } else {
                    keyBuilder.append(code.getEnName());
                    keyBuilder.append(code.getCode());
                }
                if (keyBuilder.toString().toLowerCase().contains(input.toLowerCase())) {
                    results.add(code);
                }
                keyBuilder.setLength(0);
            }
            if (!results.isEmpty()) {
                sortCountryCodes(results);
                // false keeps letterIndexes and sideBarLetters pointing into the full list, not
                // the search results.
                items.addAll(buildItemList(results, false));
            }
            emitter.onNext(items);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CountryCodeItem>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CountryCodeItem> countryCodeItems) {
                searchResults.clear();
                searchResults.addAll(countryCodeItems);
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String text) {
        Integer index = letterIndexes.get(text);
        // Letters with no header in the list are ignored.
        if (index != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) countryCodeBinding.countryList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /**
     * Header items carry a title and a null countryCode. Country items carry a countryCode and a
     * null title.
     */
    public class CountryCodeItem {
        public static final int ITEM_TYPE_HEADER = 0;
        public static final int ITEM_TYPE_COUNTRY = 1;

        private int itemType;
        private CountryCode countryCode;
        private String title;

        public CountryCodeItem() {
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getItemType() {
            return itemType;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "CountryCodeItem{" +
                    "itemType=" + itemType +
                    ", countryCode=" + countryCode +
                    ", title='" + title + '\'' +
                    '}';
        }

        public CountryCodeItem(int itemType, CountryCode countryCode, String title) {
            this.itemType = itemType;
            this.countryCode = countryCode;
            this.title = title;
        }

        public CountryCode getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(CountryCode countryCode) {
            this.countryCode = countryCode;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private static String detectSimCallingCode(Context context) {
        String defaultCountryCode = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Each StandCountryCodes entry is split on a comma: index 0 is the calling code and index
        // 1 the ISO code, compared upper-cased.
        if (telephonyManager.getSimCountryIso() != null) {
            String ISOCountryCode = telephonyManager.getSimCountryIso().toUpperCase();
            String[] rl = context.getResources().getStringArray(R.array.StandCountryCodes);
            for (int i = 0; i < rl.length; i++) {
                String[] g = rl[i].split(",");
                if (g[1].trim().equals(ISOCountryCode.trim())) {
                    defaultCountryCode = g[0];
                    break;
                }
            }
        }
        // With no SIM ISO code, or no matching entry, the default_area_code_china string is
        // returned, so the result is never null unless that string is.
        if (defaultCountryCode == null) {
            // read from strings.xml
            defaultCountryCode = context.getResources().getString(R.string.default_area_code_china);
        }
        return defaultCountryCode;
    }

    /**
     * 获取国家缩写
     *
     * @param context context
     * @return 国家的缩写。
     */
    public static String getDefaultCountryIso(Context context) {
        String defaultCallingCode = detectSimCallingCode(context);
        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            // The calling code is looked up in the CountryCodes array. Returns null when that
            // array has no matching entry.
            if (g[0].trim().equals(defaultCallingCode)) {
                return g[1];
            }
        }
        return null;
    }

    public static String getDefaultCallingCode(Context context) {
        String defaultCallingCode = detectSimCallingCode(context);

        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            // Returns the calling code only when it also appears in CountryCodes, otherwise null.
            if (g[0].trim().equals(defaultCallingCode)) {
                return g[0];
            }
        }
        return null;
    }

    /**
     * 排序
     *
     * @param countryCodes
     */
    private void sortCountryCodes(List<CountryCode> countryCodes) {
        // Sorts in place with String.compareTo, which is case-sensitive and by char value.
        // buildItemList relies on this order, so both must use the same field.
        if (isChinese) {
            Collections.sort(countryCodes, (o1, o2) -> o1.getPinyin().compareTo(o2.getPinyin()));
        } else {
            Collections.sort(countryCodes, (o1, o2) -> o1.getEnName().compareTo(o2.getEnName()));
        }
    }

    /**
     * 构建列表数据
     */
    private List<CountryCodeItem> buildItemList(List<CountryCode> sortedCodes, boolean isProcessTitle) {
        // A header is added whenever the first letter differs from the previous entry's. Input not
        // sorted by the same field would get repeated headers for one letter. For example,
        // ["Albania", "Algeria", "Brazil"] gives [A, Albania, Algeria, B, Brazil] and
        // letterIndexes {A=0, B=3}.
        if (isProcessTitle) {
            letterIndexes.clear();
            sideBarLetters.clear();
        }
        List<CountryCodeItem> result = new ArrayList<>();
        if (sortedCodes != null && !sortedCodes.isEmpty()) {
            String previousTitle = null;
            for (CountryCode code : sortedCodes) {

                String currentTitle;
                if (isChinese) {
                    // charAt(0) requires a non-empty pinyin or English name for every entry.
                    currentTitle = String.valueOf(code.getPinyin().charAt(0)).toUpperCase();
                } else {
                    currentTitle = String.valueOf(code.getEnName().charAt(0)).toUpperCase();
                }
                if (previousTitle != null && previousTitle.equals(currentTitle)) {
                    CountryCodeItem item = new CountryCodeItem(CountryCodeItem.ITEM_TYPE_COUNTRY, code, null);
                    item.setCountryCode(code);
                    result.add(item);
                } else {
                    CountryCodeItem header = new CountryCodeItem(CountryCodeItem.ITEM_TYPE_HEADER, null, currentTitle);
                    result.add(header);
                    if (isProcessTitle) {
                        sideBarLetters.add(currentTitle);
                        // Stores the header's position in the result list. onTouchingLetterChanged
                        // scrolls the full list to that position.
                        letterIndexes.put(currentTitle, result.indexOf(header));
                    }

                    CountryCodeItem item = new CountryCodeItem(CountryCodeItem.ITEM_TYPE_COUNTRY, code, null);
                    result.add(item);
                }
                previousTitle = currentTitle;
            }

        }

        return result;
    }

    @Override
    public void onCountryClick(int position, CountryCode countryCode) {
        L.i("select country code--" + countryCode.toString());
        Intent result = new Intent();
        // The caller reads the chosen code from COUNTRY_CODE_PARAM_KEY with RESULT_OK.
        result.putExtra(COUNTRY_CODE_PARAM_KEY, countryCode.getCode());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    public void onTouchStart() {
    }

    @Override
    public void onTouchEnd() {
    }
}
