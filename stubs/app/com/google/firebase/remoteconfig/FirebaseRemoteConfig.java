/*
 * Stand-in for Firebase Remote Config (not served here): nothing is fetched, so getString gives the
 * default set for the key, else "". Only a test or the start example sets defaults.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces every default, as the real call does. */
    public void setDefaultsAsync(Map<String, Object> values) {
        // The defaults change at once and nothing is returned, while the SDK returns a Task that
        // completes later.
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
