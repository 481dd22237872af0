/*
 * Keeps the Application object in a static field from onCreate on, for code without a Context, and
 * reads remote config strings.
 */
package com.dorlaza.iemotes.customads;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        // Null until Application.onCreate has run.
        return instance;
    }

    /**
     * The remote config value for the key, "" when there is none.
     */
    public String getRemoteConfigValue(Activity activity, String key) {
        // Reads from the default FirebaseRemoteConfig instance, where PlayPhone's defaults also
        // land.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
