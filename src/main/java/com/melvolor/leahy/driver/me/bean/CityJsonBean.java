/*
 * Holds one province of the region picker data: a name and its cities, where each city is a name
 * with a flat list of area names. A JSON parser fills it through the setters.
 */
package com.melvolor.leahy.driver.me.bean;

import java.util.List;

/**
 * One province of assets/province.json: [{"name":..,"city":[{"name":..,"area":[..]}]}].
 * Parsed with fastjson; the province name is what the options picker shows.
 */
public class CityJsonBean {

    private String name;
    /**
     * Stays null when the parsed entry has no city key.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /** 选择器显示的文字（省名） */
    public String getPickerViewText() {
        return name;
    }

    /**
     * City level. Its area field is a plain list of names with no further nesting.
     */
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
