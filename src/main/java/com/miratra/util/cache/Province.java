package com.miratra.util.cache;

import java.util.List;

/**
 * A province in citys.json, with its cities.
 */
public class Province {
    private final String code;
    private final String name;
    private final List<City> cityList;

    public Province(String code, String name, List<City> cityList) {
        this.code = code;
        this.name = name;
        this.cityList = cityList;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Null when the province has no cities. */
    public List<City> getCityList() {
        return cityList;
    }
}
