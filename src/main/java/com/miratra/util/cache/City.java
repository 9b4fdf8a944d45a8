package com.miratra.util.cache;

import java.util.List;

/**
 * A city of a province in citys.json, with its districts.
 */
public class City {
    private final String code;
    private final String name;
    private final List<Area> areaList;

    public City(String code, String name, List<Area> areaList) {
        this.code = code;
        this.name = name;
        this.areaList = areaList;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Null when the city has no districts. */
    public List<Area> getAreaList() {
        return areaList;
    }
}
