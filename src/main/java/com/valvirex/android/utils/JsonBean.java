package com.valvirex.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One province of province.json as Gson reads it: its name and its cities, each city with its
 * name and district names ("name", "city", "area"). Parcelable, so a province list can travel in
 * a fragment's arguments.
 */
public class JsonBean implements Parcelable {

    private String name;

    private List<CityBean> city;

    public JsonBean() {
    }

    protected JsonBean(Parcel in) {
        name = in.readString();
        city = in.createTypedArrayList(CityBean.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(city);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsonBean> CREATOR = new Creator<JsonBean>() {
        @Override
        public JsonBean createFromParcel(Parcel in) {
            return new JsonBean(in);
        }

        @Override
        public JsonBean[] newArray(int size) {
            return new JsonBean[size];
        }
    };

    public static class CityBean implements Parcelable {

        private String name;

        private List<String> area;

        public CityBean() {
        }

        protected CityBean(Parcel in) {
            name = in.readString();
            area = in.createStringArrayList();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringList(area);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
            @Override
            public CityBean createFromParcel(Parcel in) {
                return new CityBean(in);
            }

            @Override
            public CityBean[] newArray(int size) {
                return new CityBean[size];
            }
        };
    }
}
