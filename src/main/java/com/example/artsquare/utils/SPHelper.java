/*
 * Stores and reads single values in one private SharedPreferences file chosen by name. put picks
 * the typed setter from the value's runtime class and writes with apply, which does not wait for
 * the disk. getSharedPreference picks the typed getter from the class of the default it is given.
 * A value therefore has to be read back with a default of the type it was stored as, or the
 * preferences getter meets a type mismatch.
 */
package com.example.artsquare.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in one SharedPreferences file: put stores by the value's runtime type, and
 * getSharedPreference reads by the type of the default it is given.
 */
public class SPHelper {
    private final SharedPreferences sp;

    public SPHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so a null value
            // is saved as "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default or one of another type falls back to reading a string with null as its
        // default.
        return sp.getString(key, null);
    }
}
