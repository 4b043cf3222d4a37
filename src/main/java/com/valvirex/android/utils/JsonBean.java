package com.valvirex.android.utils;

import java.util.List;

/**
 * One province of province.json as Gson reads it: its name and its cities, each city with its
 * name and district names ("name", "city", "area").
 */
public class JsonBean {

    private String name;

    private List<CityBean> city;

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

    public static class CityBean {

        private String name;

        private List<String> area;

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
    }
}
