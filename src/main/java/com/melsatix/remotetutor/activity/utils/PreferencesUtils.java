/*
 * Stores and reads single values in one private SharedPreferences file, obtained through
 * JarApplication. No state is held here beyond the file name. Every method looks the file up again
 * by PREFERENCE_NAME. Writes go through an Editor and are saved with commit(), which blocks until
 * the data is written and returns whether it succeeded. Each getter without a default argument
 * passes a fixed default to its two-argument overload.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.apps.brushes.JarApplication;

/**
 * 功能：数据本地存储主类
 */
public class PreferencesUtils {


    /**
     * Throwing here keeps the class static-only, even if the constructor is reached by reflection.
     */
    private PreferencesUtils() {
        throw new AssertionError();
    }

    // 存储文件名
    public static String PREFERENCE_NAME = "MiratraAndroidCommon";


    public static void clearPreferencesInfo(){
        // Removes every key in the file, not only one caller's keys, and commits synchronously.
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存字符串
     *
     * @param key
     * @param value
     */
    public static boolean putString(String key, String value) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() runs on the calling thread and returns false if the write fails; unlike
        // apply(), it returns only after the data is stored.
        return editor.commit();
    }

    public static String getString(String key) {
        // A missing key yields null, so callers must null-check before using the text.
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        // A missing key reads as -1, which callers cannot tell apart from a stored -1; use the
        // two-argument form when -1 is a real value.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        // Same -1 sentinel as getInt, here as a long.
        return getLong(key, -1L);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(String key) {
        // A missing key reads as -1f.
        return getFloat(key, -1f);
    }

    public static float getFloat(String key, float defaultValue) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false, so an absent flag and a stored false look the same.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = JarApplication.getJarInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);

    }

}
