package com.lanvatro.sky.data;

import com.lanvatro.sky.MyApplication;
import com.lanvatro.sky.data.model.UserDetails;
import com.lanvatro.sky.data.prefs.SharedPreferenceCache;
import com.lanvatro.sky.models.MyLatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LocalCache {

    private static final String USER_DETAILS = "USER_DETAILS";

    private static final String DEVICE_LAST_LOCATION = "DEVICE_LAST_LOCATION";
    /**
     * Created on the first getInstance call and kept afterwards. Construction requires
     * MyApplication.getInstance() to be available.
     */
    private static LocalCache instance;
    private SharedPreferenceCache cache;
    private UserDetails details = null;

    Gson gson = new Gson();

    private LocalCache() {
        cache = new SharedPreferenceCache("local", MyApplication.getInstance());
    }

    public static LocalCache getInstance() {
        if (instance == null) {
            instance = new LocalCache();
        }
        return instance;
    }


    public MyLatLng getDeviceLocation() {
        Type type = new TypeToken<MyLatLng>() {
        }.getType();
        String str = cache.getValue(DEVICE_LAST_LOCATION);
        if (str == null || str.isEmpty()) {
            // With nothing stored, (0,0) is returned instead of null.
            return new MyLatLng(0d, 0d);
        }
        return gson.fromJson(str, type);
    }

    /**
     * @param userDetails user details to keep in memory
     * @param remember store user details, if param is true
     */
    public void saveUserDetails(UserDetails userDetails, boolean remember) {
        Gson gson = new Gson();
        Type type = new TypeToken<UserDetails>() {
        }.getType();
        String json = gson.toJson(userDetails, type);
        // The in-memory copy is always replaced. Preferences are written only when remember is
        // true, so otherwise any earlier stored details remain.
        details = userDetails;
        if (remember) {
            cache.setKeyValue(USER_DETAILS, json);
        }
    }

    public UserDetails getUserDetails() {
        // Reloads whenever the in-memory details have an empty email, so such details are read
        // back on every call. Nothing stored, or an empty string, yields a new UserDetails.
        if (details == null || details.email.isEmpty()) {
            String json = cache.getValue(USER_DETAILS);
            if (json == null || json.isEmpty()) {
                details = new UserDetails();
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<UserDetails>() {
                }.getType();
                details = gson.fromJson(json, type);
            }
        }
        return details;
    }
}
