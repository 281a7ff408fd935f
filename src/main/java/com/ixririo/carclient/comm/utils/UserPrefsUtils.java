/*
 * Stores and reads the logged-in user's data in a SharedPreferences file named after the user id,
 * plus a few app-wide settings and device and package details. The save methods write every field
 * into that per-user file. They record the id in the static currentUserId and also through
 * PreferenceUtils under "userId". The getters reuse that cached id and reload it from
 * PreferenceUtils when it is empty, so they depend on a save having run at some point, even in an
 * earlier process. The static appContext is the fallback used when a null Context is passed.
 */
package com.ixririo.carclient.comm.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.comm.http.CommData;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserPrefsUtils {

    /**
     * Last Context seen by a save or get call, used by clearPrefs and isLoggedIn when the caller
     * passes null.
     */
    private static Context appContext;

    /**
     * Cached name of the per-user preferences file. It is lazily refilled from PreferenceUtils
     * "userId" whenever it is empty.
     */
    public static String currentUserId;

    private static boolean firstLaunch = true;

    /**
     * The password is added to the converted map, so it is written into the user's file alongside
     * the other fields.
     */
    public static void saveUserData(Context context,CommData data ,String password){
        appContext = context;
        SharedPreferences.Editor editor;
        Map<String,String> map = data.convertToMap();

        String userId = map.get("userId");
        map.put("password",password);

        currentUserId = userId;
        editor  = context.getSharedPreferences(userId, Context.MODE_PRIVATE).edit();

        Set<String>set = map.keySet();
        String key;
        for (Iterator it=set.iterator();it.hasNext();){
            key = (String)it.next();
            editor.putString(key,map.get(key));
        }

        editor.apply();

        // This global copy of the id is what the getters fall back to when currentUserId is empty,
        // for example after a process restart.
        PreferenceUtils.saveString(context,"userId", userId);

        // "mobile" is read here, before the clear calls below empty the map.
        PreferenceUtils.saveString(context,"mobile", map.get("mobile"));
        // Clearing the key set removes the entries from the backing map as well.
        set.clear();
        map.clear();

    }

    public static void saveAppPref(Context context,String key,String value){
       context.getSharedPreferences("com.ixririo.carclient", Context.MODE_PRIVATE).edit()
               .putString(key,value).commit();
   }

    public static void clearAppPrefs(Context context){
        context.getSharedPreferences("com.ixririo.carclient", Context.MODE_PRIVATE).edit().clear().commit();
    }

   public static String getAppPref(Context context,String key){
       return context.getSharedPreferences("com.ixririo.carclient", Context.MODE_PRIVATE).getString(key,null);
   }

    /**
     * Empties the caller's map through its key set after writing it, so callers must not reuse the
     * map afterwards.
     */
    public static void saveUserMap(Context context,Map<String,String> map){
        appContext = context;
        SharedPreferences.Editor editor;

        String userId = map.get("userId");
        String mobile = map.get("mobile");

        currentUserId = userId;
        editor  = context.getSharedPreferences(userId, Context.MODE_PRIVATE).edit();

        Set<String>set = map.keySet();
        String key;
        for (Iterator it=set.iterator();it.hasNext();){
            key = (String)it.next();
            editor.putString(key,map.get(key));
        }

        editor.apply();
        set.clear();
        map.clear();

        firstLaunch = false;

        PreferenceUtils.saveString(context,"userId", userId);
    }

    /**
     * Reads "userId" out of the current user's own file, which holds that key because the save
     * methods copy every map entry, and then wipes the file with that name.
     */
    public static void clearUserData(Context context){
        String userId = getUserPref(context,"userId");
        clearPrefs(context,userId);
    }

    public static void clearPrefs(Context context,String userid){
        if(context == null){
            context = appContext;
        }
        context.getSharedPreferences(userid, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Writes go to whichever user file currentUserId names at the moment of the call.
     */
    public static void saveUserPref(Context context,String key,String value){
        appContext = context;
        if(TextUtils.isEmpty(currentUserId)){
            currentUserId = PreferenceUtils.getString2(MaLiApplication.getAppContext(),"userId");
        }
        context.getSharedPreferences(currentUserId, Context.MODE_PRIVATE).edit().
                putString(key,value).apply();
    }

    public static String getUserPref(Context context,String key){
        appContext = context;
        if(TextUtils.isEmpty(currentUserId)){
            currentUserId = PreferenceUtils.getString2(MaLiApplication.getAppContext(),"userId");
        }
        return context.getSharedPreferences(currentUserId,Context.MODE_PRIVATE).getString(key,null);
    }

    public static String getCurrentUserPref(String key){
        if(TextUtils.isEmpty(currentUserId)){
            currentUserId = PreferenceUtils.getString2(MaLiApplication.getAppContext(),"userId");
        }
        return MaLiApplication.appContext.getSharedPreferences(currentUserId,Context.MODE_PRIVATE).getString(key,null);
    }

    /**
     * Uses Build.SERIAL when READ_PHONE_STATE is not granted and the telephony device id
     * otherwise. A null result is turned into "", so callers always get a non-null string.
     */
    public static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) MaLiApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if(PermissionUtils.lacksPermission(MaLiApplication.getAppContext(),Manifest.permission.READ_PHONE_STATE)){
            deviceId = Build.SERIAL;
            Log.i("PermissionUtils", "-----lacksPermission---permission：READ_PHONE_STATE -: 1 SERIAL: " + deviceId);
        }else{
            deviceId = tm.getDeviceId();
        }
        if(TextUtils.isEmpty(deviceId)){
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Returns "1.0.1" when the package cannot be looked up.
     */
    public static String getVersionName(String packageName) {
        String versionName = "1.0.1";
        try {
            PackageManager manager = MaLiApplication.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;// Version Name
        } catch (final Exception e) {           e.printStackTrace();       }
        return versionName;
    }

    /**
     * Returns 1 when the lookup throws.
     */
    public static long getVersionCode(Context context, String packageName) {
        long versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName,PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode; // Version Code
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, for example 10dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Treats the user as logged in only when the current user file holds a non-empty "userId".
     */
    public static boolean isLoggedIn(Context context){
        if(context == null){
            context = appContext;
        }
        if(TextUtils.isEmpty(getUserPref(context,"userId"))){
            return false;
        }
        return true;
    }
}
