/*
 * Loads province, city and district names from a bundled province.json and hands them to a
 * listener. A single Handler drives the flow: the constructor posts MSG_LOAD_DATA, which starts a
 * worker thread running initJsonData; the worker parses the JSON with Gson, flattens it into three
 * name lists and posts MSG_LOAD_SUCCESS back, where isLoaded is set and GetRegionData receives the
 * lists. initAddress keeps one shared instance, and setGetRegionData replays the success message
 * for a listener registered after loading finished.
 */
package com.valvirex.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddressUtils {

    /**
     * Shared instance created by initAddress; only the context given on the first call is kept.
     */
    private static AddressUtils addressManager;

    private SelectAddress selectAddress;
    private GetRegionData mGetRegionData;
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private ArrayList<String> proviceListData = new ArrayList<>();
    private ArrayList<String> cityListData = new ArrayList<>();
    private ArrayList<String> districtListData = new ArrayList<>();
    private ArrayList<JsonBean> mJsonBeanArrayList = new ArrayList<>();

    private Thread thread;
    private boolean isLoaded = false;

    private String provice;
    private String city;
    private String distict;

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private Context context;

    /**
     * Built without a Looper argument, so every message, including MSG_LOAD_SUCCESS posted from
     * the worker thread, is handled on the thread that constructed the instance; that thread must
     * have a Looper or construction throws.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:

                    isLoaded = true;

                    // With no listener yet, the data is delivered later by setGetRegionData, since
                    // isLoaded is already true.
                    if(mGetRegionData != null){
                        mGetRegionData.getRegionData(proviceListData, cityListData, districtListData, mJsonBeanArrayList);
                    }

                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    public AddressUtils(Context context) {
        this.context = context;
        //开启线程读取地址数据
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    public static AddressUtils initAddress(Context context) {
        if(addressManager == null){
            synchronized (AddressUtils.class) {
                // The second null check inside the lock stops two racing callers from both
                // constructing an instance.
                if(addressManager == null){
                    addressManager = new AddressUtils(context);
                }
            }
        }
        return addressManager;
    }

    private void initJsonData() {//解析数据

        String jsonStr = new GetJsonDataUtil().getJson(context,"province.json");//获取json文件数据

        // On a parse error parseData returns the entries read before it and posts MSG_LOAD_FAILED;
        // this method still carries on and posts MSG_LOAD_SUCCESS.
        ArrayList<JsonBean> jsonBean = parseData(jsonStr);//解析json

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;
        mJsonBeanArrayList = jsonBean;
        // The three lists are flat, not nested: cityListData gets every city of every province in
        // order, and districtListData gets each district, or one empty string for a city without
        // districts. For example, cities A (districts x, y) and B (none) add A, B to the cities
        // and x, y, "" to the districts.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            proviceListData.add(jsonBean.get(i).getName());//添加省份

            ArrayList<String> cityList = new ArrayList<>();
            if(jsonBean.get(i) != null && jsonBean.get(i).getCityList() != null){
                for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历城市
                    String cityName = jsonBean.get(i).getCityList().get(j).getName();
                    cityListData.add(cityName);

                    if(jsonBean.get(i).getCityList().get(j).getArea() == null || jsonBean.get(i).getCityList().get(j).getArea().size() == 0){
                        // 当县区为空时候的处理
                        districtListData.add("");
                    } else {//县区不为空
                        districtListData.addAll(jsonBean.get(i).getCityList().get(j).getArea());
                    }
                }
            }

        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is turned back into JSON text and mapped to JsonBean on its
                // own.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }

        return detail;
    }

    public void showAddressDialog(String provice, String city, String district){
        // setSelectAddress must be called first, otherwise this throws NullPointerException.
        selectAddress.showAddress(provice, city, district);
    }

    public interface SelectAddress{
        void showAddress(String province, String city, String district);
    }

    public interface GetRegionData{
        void getRegionData(ArrayList<String> proviceList,
                           ArrayList<String> cityList,
                           ArrayList<String> districtList,
                           ArrayList<JsonBean> jsonBeenList);
    }

    public ArrayList<String> getProviceListData() {
        return proviceListData;
    }

    public void setProviceListData(ArrayList<String> proviceListData) {
        this.proviceListData = proviceListData;
    }

    public ArrayList<String> getCityListData() {
        return cityListData;
    }

    public void setCityListData(ArrayList<String> cityListData) {
        this.cityListData = cityListData;
    }

    public ArrayList<String> getDistrictListData() {
        return districtListData;
    }

    public void setDistrictListData(ArrayList<String> districtListData) {
        this.districtListData = districtListData;
    }

    public void onDestroy(){
        // Removes only messages already queued; it does not stop the worker thread.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setSelectAddress(SelectAddress selectAddress) {
        this.selectAddress = selectAddress;
    }

    public void setGetRegionData(GetRegionData mGetRegionData) {
        this.mGetRegionData = mGetRegionData;
        // Replaying MSG_LOAD_SUCCESS through the handler delivers the loaded lists to a late
        // listener on the handler's thread.
        if (isLoaded && mGetRegionData != null) {
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }
    }
}
