package com.miratra.util.cache;

import android.content.Context;

import com.miratra.widget.timepicker.lib.ChildItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region tree of assets/citys.json and maps picker positions back to ids and names.
 * citys.json: {"provinces":[{"code","name","cityList":[{"code","name","areaList":[{"code","name"}]}]}]}
 */
public class CityUtil {

    private static CityUtil instance;

    private CityUtil() {
    }

    public static synchronized CityUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CityUtil();
        }
        return instance;
    }

    /** The provinces of a parsed citys.json; missing lists stay null. */
    public List<Province> getProvinces(JSONObject json) {
        List<Province> provinces = new ArrayList<>();
        JSONArray pArr = json.optJSONArray("provinces");
        if (pArr == null) {
            return provinces;
        }
        for (int i = 0; i < pArr.length(); i++) {
            JSONObject p = pArr.optJSONObject(i);
            if (p == null) {
                continue;
            }
            List<City> cities = null;
            JSONArray cArr = p.optJSONArray("cityList");
            if (cArr != null) {
                cities = new ArrayList<>();
                for (int j = 0; j < cArr.length(); j++) {
                    JSONObject c = cArr.optJSONObject(j);
                    if (c == null) {
                        continue;
                    }
                    List<Area> areas = null;
                    JSONArray aArr = c.optJSONArray("areaList");
                    if (aArr != null) {
                        areas = new ArrayList<>();
                        for (int k = 0; k < aArr.length(); k++) {
                            JSONObject a = aArr.optJSONObject(k);
                            if (a != null) {
                                areas.add(new Area(a.optString("code"), a.optString("name")));
                            }
                        }
                    }
                    cities.add(new City(c.optString("code"), c.optString("name"), areas));
                }
            }
            provinces.add(new Province(p.optString("code"), p.optString("name"), cities));
        }
        return provinces;
    }

    /**
     * Ids and name of the item at (p1, p2, p3) of a tree of ChildItems. A level whose list is
     * missing or whose position is out of range gives "" for that id and the ones below it.
     * Items with an empty id (such as "不限") are left out of the name unless nothing else is chosen.
     */
    public CityInfoBean getExchangeInfo(List<ChildItem> list, int p1, int p2, int p3) {
        String[] ids = {"", "", ""};
        StringBuilder name = new StringBuilder();
        String firstName = "";
        int[] positions = {p1, p2, p3};
        List<ChildItem> level = list;
        for (int i = 0; i < 3; i++) {
            if (level == null || positions[i] < 0 || positions[i] >= level.size()) {
                break;
            }
            ChildItem item = level.get(positions[i]);
            ids[i] = item.getId() == null ? "" : item.getId();
            if (i == 0) {
                firstName = item.getName() == null ? "" : item.getName();
            }
            if (ids[i].length() > 0 && item.getName() != null) {
                if (name.length() > 0) {
                    name.append("-");
                }
                name.append(item.getName());
            }
            level = item.getChildList();
        }
        return new CityInfoBean(ids[0], ids[1], ids[2], name.length() > 0 ? name.toString() : firstName);
    }
}
