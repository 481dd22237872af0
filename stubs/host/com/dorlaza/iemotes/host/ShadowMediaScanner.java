/*
 * Host stand-in for the device's media scanner, which Robolectric lacks (its MediaScannerConnection only
 * records paths). Each scanned file is indexed into MediaStore, Robolectric's media provider, at its own
 * path, and the listener hears its path and content uri, as on a device. Registered in robolectric.properties.
 */
package com.dorlaza.iemotes.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URLConnection;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // Each path is indexed, and its callback heard, on the calling thread before scanFile
        // returns; on a device the scan runs in a service and calls back later on another thread.
        for (String path : paths) {
            Uri uri = index(context.getContentResolver(), new File(path).getAbsoluteFile());
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }

    private static Uri index(ContentResolver resolver, File file) {
        // Every file goes into the video table whatever its type, while a device's scanner picks
        // the image, audio or video table from the file itself.
        Uri table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor known = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getPath()}, null)) {
            if (known.moveToFirst()) {
                return Uri.withAppendedPath(table, known.getString(0));
            }
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        // The provider lets apps add videos under DCIM/, Movies/ or Pictures/ only, and names the new row's file itself;
        // the scanner indexes a file where it lies, so the row is then pointed at it.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator);
        Uri uri = resolver.insert(table, values);
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DATA, file.getPath());
        scanned.put(MediaStore.MediaColumns.RELATIVE_PATH, file.getParent().substring(root.length()) + File.separator);
        scanned.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        scanned.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        scanned.put(MediaStore.Video.VideoColumns.DATE_TAKEN, file.lastModified());
        resolver.update(uri, scanned, null, null);
        return uri;
    }
}
