package com.miratra.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Comma-separated strings to and from lists (image URLs and the like).
 */
public class ListUtils {

    /** Page images of a converted document: url + "1.jpg" ... url + totalPage + ".jpg". */
    public static ArrayList<String> getMaterList(String url, int totalPage) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= totalPage; i++) {
            list.add(url + i + ".jpg");
        }
        return list;
    }

    /** Joins with commas; null gives "". */
    public static String listToStr(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public static List<String> strToList(String str) {
        return strToList(str, "");
    }

    /** Splits on commas, skips empty entries and puts host in front of each. */
    public static List<String> strToList(String str, String host) {
        List<String> list = new ArrayList<>();
        if (str == null) {
            return list;
        }
        String prefix = host == null ? "" : host;
        for (String part : str.split(",")) {
            String item = part.trim();
            if (item.length() > 0) {
                list.add(prefix + item);
            }
        }
        return list;
    }

    public static List<String> strToListNoHost(String str) {
        return strToList(str, null);
    }
}
