/*
 * Holds the folder name that AdUtils joins under Movies and Downloads.
 */
package app.emotes.core.storage;

public class StorageConfig {

    /**
     * The app's folder under Movies, named as the app (string app_name).
     */
    public static String appFolder = "Emotes";
}
