/*
 * Reads and writes string, boolean and int values in one private SharedPreferences file named by
 * prefName; a missing key reads as "", false or 0. Strings are saved with commit, which writes to
 * disk synchronously. Booleans and ints use apply, which writes in the background, so a read from
 * another process right after a save may not see it yet.
 */
package com.ixririo.carclient.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * Public and mutable: changing it sends every later read and write to another file.
     */
    public static String prefName = "comm_info";

    public static void saveString(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(name, value);
        // commit blocks until the write finishes and reports success, though the result is dropped
        // here.
        edit.commit();
    }

    public static String getString2(Context ctx, String name) {
        SharedPreferences sp = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return sp.getString(name, "");
    }

    public static void saveBoolean(Context ctx, String name, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(name, value);
        // apply updates memory at once, so later reads through this process's SharedPreferences
        // see the new value immediately.
        edit.apply();
    }

    public static boolean getBoolean2(Context ctx, String name) {
        SharedPreferences sp = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return sp.getBoolean(name, false);
    }

    public static int getInt2(Context ctx, String name) {
        SharedPreferences sp = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return sp.getInt(name, 0);
    }

    public static void saveInt(Context ctx, String name, int value) {
        SharedPreferences sp = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(name, value);
        edit.apply();
    }

}
