package com.miratra.util.cache;

/**
 * A district of a city in citys.json.
 */
public class Area {
    private final String code;
    private final String name;

    public Area(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
