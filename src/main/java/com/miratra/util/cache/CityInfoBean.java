package com.miratra.util.cache;

/**
 * The ids and display name of a choice in a one- to three-level picker list.
 */
public class CityInfoBean {
    private final String provinceIDs;
    private final String cityIDs;
    private final String districtIDs;
    private final String name;

    public CityInfoBean(String provinceIDs, String cityIDs, String districtIDs, String name) {
        this.provinceIDs = provinceIDs;
        this.cityIDs = cityIDs;
        this.districtIDs = districtIDs;
        this.name = name;
    }

    /** The first-level id (province, or the only level of a flat list). */
    public String getProvinceIDs() {
        return provinceIDs;
    }

    /** The second-level id, "" when there is none. */
    public String getCityIDs() {
        return cityIDs;
    }

    /** The third-level id, "" when there is none. */
    public String getDistrictIDs() {
        return districtIDs;
    }

    /** The chosen names joined with "-", e.g. "广东省-深圳市-南山区". */
    public String getName() {
        return name;
    }
}
