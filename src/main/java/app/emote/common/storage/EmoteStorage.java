/*
 * Static helpers over one private preferences file, plus a Gson parse of a JSON array into
 * EmoteItem objects.
 */
package app.emote.common.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.emote.model.EmoteItem;

import java.util.ArrayList;

/**
 * Saved values in the app's preferences, and the saved FNITE list.
 */
public class EmoteStorage {

    private static final String PREFERENCES = "emote_storage";

    /**
     * Returns null when the key was never saved.
     */
    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * The value comes before the key; apply updates memory at once and writes to disk in the
     * background.
     */
    public static void savePreference(Context context, String value, String key) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The anonymous TypeToken keeps the element type, so Gson builds EmoteItem objects rather than
     * maps.
     */
    public static ArrayList<EmoteItem> parseEmotes(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<EmoteItem>>() {
        }.getType());
    }
}
