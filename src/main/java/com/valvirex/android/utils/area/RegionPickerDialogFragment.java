/*
 * Shows three chained wheels for province, city and district in a bottom dialog and reports the
 * three chosen names to an OnRegionChooseListener. The region tree arrives as a parcelable list
 * under the "jsonData" argument; onCreateView reads it, makes this fragment the listener of all
 * three wheels and fills them from the first province. Moving the province wheel refills the city
 * and district wheels, and moving the city wheel refills the district wheel. Each callback records
 * a name, a position and a moved flag, and the confirm button uses recorded names for moved wheels
 * and first entries for the rest.
 */
package com.valvirex.android.utils.area;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valvirex.android.R;
import com.valvirex.android.utils.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择器
 */
public class RegionPickerDialogFragment extends DialogFragment implements CityPicker.OnCitySelectedListener,
        DistrictPicker.OnDistrictSelectedListener, ProvicePicker.OnProviceSelectedListener {
    protected Button mDecideButton;
    protected Button mCancelButton;

    private ProvicePicker mProvicePicker;
    private CityPicker mCityPicker;
    private DistrictPicker mDistrictPicker;

    /**
     * Read only in onCreateDialog, so showAnimation has to be called before the dialog is created
     * to have any effect.
     */
    private boolean mIsShowAnimation = true;

    private OnRegionChooseListener mRegionChooseListener;

    public void showAnimation(boolean showAnimtion) {
        mIsShowAnimation = showAnimtion;
    }

    public void setOnRegionChooseListener(OnRegionChooseListener onDateSelectedListener) {
        this.mRegionChooseListener = onDateSelectedListener;
    }

    private String proviceName;
    private int provicePosition;

    private String cityName;
    private int cityPosition;

    private String districtName;
    private int districtPosition;

    private List<String> proviceList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    private List<String> districtList = new ArrayList<>();

    /**
     * Set by the wheel callbacks; a flag still false at confirm time makes that level fall back to
     * its first entry instead of the recorded name.
     */
    private boolean isWheelProvice;
    private boolean isWheelCity;
    private boolean isWheelDistrict;

    /**
     * Stays null when no arguments are set; initData and the province and city callbacks index
     * into it by wheel position.
     */
    private ArrayList<JsonBean> mJsonBeanArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_region, container);
        Bundle args = getArguments();
        if (args != null) {
            mJsonBeanArrayList = args.getParcelableArrayList("jsonData");
        }
        mProvicePicker = (ProvicePicker) rootView.findViewById(R.id.wheel_province);
        mProvicePicker.setOnProviceSelectedListener(this);
        mCityPicker = (CityPicker) rootView.findViewById(R.id.wheel_city);
        mCityPicker.setOnCitySelectedListener(this);
        mDistrictPicker = (DistrictPicker) rootView.findViewById(R.id.wheel_area);
        mDistrictPicker.setOnDistrictSelectedListener(this);

        mCancelButton = (Button) rootView.findViewById(R.id.btn_time_cancel);
        mDecideButton = (Button) rootView.findViewById(R.id.btn_time_decide);

        // Has to come after the findViewById calls above, because initData fills the three
        // pickers.
        initData(mJsonBeanArrayList);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mDecideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRegionChooseListener != null) {
                    StringBuilder builder = new StringBuilder();
                    // Example: only the city wheel was moved. The province falls back to
                    // proviceList.get(0) with provicePosition still 0, the city keeps its recorded
                    // name, and the district becomes the first area of that city within the
                    // province the province wheel shows.
                    if (isWheelProvice) {
                        builder.append(proviceName);
                    } else {
                        proviceName = proviceList.get(0);
                    }
                    if (isWheelCity) {
                        builder.append(cityName);
                    } else {
                        // Uses provicePosition, which stays 0 until the province callback runs,
                        // and takes the first city of that province.
                        List<String> citiesList = new ArrayList<>();
                        List<JsonBean.CityBean> cityBeans = mJsonBeanArrayList.get(provicePosition).getCityList();
                        for (int i = 0; i < cityBeans.size(); i++) {
                            citiesList.add(cityBeans.get(i).getName());
                        }
                        cityName = citiesList.get(0);
                    }
                    if (isWheelDistrict) {
                        builder.append(districtName);
                    } else {
                        // Takes the province from the picker itself and the city from
                        // cityPosition, then the first area, so that area list must be non-empty.
                        List<JsonBean.CityBean> cityBeans = mJsonBeanArrayList.get(mProvicePicker.getCurrentPosition()).getCityList();
                        districtName = cityBeans.get(cityPosition).getArea().get(0);
                    }
                    mRegionChooseListener.onRegionChoose(proviceName, cityName, districtName);
                    // Cleared only when a listener is set, so a later confirm on this instance
                    // falls back again unless the wheels move.
                    isWheelProvice = false;
                    isWheelDistrict = false;
                    isWheelCity = false;
                }
                dismiss();
            }
        });

        mProvicePicker.setSelectedItemTextSize(50);
        mProvicePicker.setCurtainColor(Color.WHITE);

        mCityPicker.setSelectedItemTextSize(50);
        mCityPicker.setCurtainColor(Color.WHITE);

        mDistrictPicker.setSelectedItemTextSize(50);
        mDistrictPicker.setCurtainColor(Color.WHITE);
        return rootView;
    }

    /**
     * Collects every province name, flattens all city names into cityList and all areas into
     * districtList, then loads the first province's cities and its first city's areas into the
     * wheels.
     */
    private void initData(ArrayList<JsonBean> mJsonBeanArrayList) {
        proviceList.clear();
        for (int i = 0; i < mJsonBeanArrayList.size(); i++) {
            proviceList.add(mJsonBeanArrayList.get(i).getName());
            if (mJsonBeanArrayList.get(i) != null && mJsonBeanArrayList.get(i).getCityList() != null) {
                for (int j = 0; j < mJsonBeanArrayList.get(i).getCityList().size(); j++) {
                    String cityName = mJsonBeanArrayList.get(i).getCityList().get(j).getName();
                    cityList.add(cityName);
                    if (mJsonBeanArrayList.get(i).getCityList().get(j).getArea() == null
                            || mJsonBeanArrayList.get(i).getCityList().get(j).getArea().size() == 0) {
                        // A city whose area list is null or empty still adds one empty string to
                        // districtList.
                        districtList.add("");
                    } else {
                        districtList.addAll(mJsonBeanArrayList.get(i).getCityList().get(j).getArea());
                    }
                }
            }
        }
        mProvicePicker.setDataList(proviceList);
        List<String> cities = new ArrayList<>();
        // If the first province has no city list, the city and district wheels get no data.
        List<JsonBean.CityBean> cityBeans = mJsonBeanArrayList.get(0).getCityList();
        if (cityBeans != null) {
            for (int i = 0; i < cityBeans.size(); i++) {
                cities.add(cityBeans.get(i).getName());
            }
            mCityPicker.setDataList(cities);
            mCityPicker.setCurrentPosition(0);
            mDistrictPicker.setDataList(cityBeans.get(0).getArea());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // The animation style is set only while the flag is true, which is its default.
            if (mIsShowAnimation) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }

            // Pins the window to the bottom at full width and dims what lies behind it to 0.35.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = android.view.Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }


    /**
     * Finds the city under the province the province wheel currently shows, loads that city's
     * areas into the district wheel and scrolls it back to the first entry.
     */
    @Override
    public void onCitySelected(String city, int position) {
        isWheelCity = true;
        cityName = city;
        cityPosition = position;
        List<JsonBean.CityBean> cityBeans = mJsonBeanArrayList.get(mProvicePicker.getCurrentPosition()).getCityList();
        mDistrictPicker.setDataList(cityBeans.get(position).getArea());
        mDistrictPicker.setCurrentPosition(0);
    }

    /**
     * Only records the choice, since no other wheel depends on the district.
     */
    @Override
    public void onDistrictSelected(String district, final int position) {
        isWheelDistrict = true;
        districtName = district;
        districtPosition = position;

    }

    /**
     * Rebuilds the city wheel from the chosen province's cities and the district wheel from that
     * province's first city, then resets both to position 0; the province needs a non-null,
     * non-empty city list.
     */
    @Override
    public void onProviceSelected(String provice, int position) {
        isWheelProvice = true;
        proviceName = provice;
        provicePosition = position;
        List<String> cities = new ArrayList<>();
        List<JsonBean.CityBean> cityBeans = mJsonBeanArrayList.get(position).getCityList();
        for (int i = 0; i < cityBeans.size(); i++) {
            cities.add(cityBeans.get(i).getName());
        }
        mCityPicker.setDataList(cities);
        mCityPicker.setCurrentPosition(0);
        mDistrictPicker.setDataList(cityBeans.get(0).getArea());
        mDistrictPicker.setCurrentPosition(0);
    }

    /**
     * Receives the province, city and district names when the confirm button is pressed.
     */
    public interface OnRegionChooseListener {
        void onRegionChoose(String provice, String city, String district);
    }
}
