/*
 * Nested location data: a province name with its list of City entries, each holding a name and a
 * list of area strings. getPickerViewText returns the same name as getName.
 */
package com.pelbevan.crmcaller.entity.bean;

import java.util.List;

public class ProvinceInfo {

    private String name;

    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return city;
    }

    public String getPickerViewText() {
        return name;
    }

    public static class City {

        private String name;

        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
