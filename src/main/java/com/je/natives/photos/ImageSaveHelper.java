/*
 * Copies an image into the shared gallery through MediaStore and then tells the player the outcome
 * in a toast shown on the UI thread. SaveImage downloads the image when the string starts with
 * "http" and otherwise reads it as a local file, naming the gallery entry after the last path
 * segment. saveToGallery does the MediaStore insert and the byte copy, and FileProviderUtil also
 * uses it for videos. showResult is where the player sees success or failure.
 */
package com.je.natives.photos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.je.natives.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Puts an image (a file path or an http(s) URL) into the gallery through MediaStore. Called from
 * the game's thread, so a download may run here.
 */
public class ImageSaveHelper {

    /**
     * An exception from opening, downloading or copying is logged and produces the failure toast;
     * try-with-resources closes the input stream before the toast. Example: a path ending in
     * /pics/cat.png gives the entry name cat.png.
     */
    public static void SaveImage(Activity activity, String pathOrUrl) {
        boolean saved = false;
        try (InputStream in = pathOrUrl.startsWith("http")
                ? new URL(pathOrUrl).openStream() : new FileInputStream(pathOrUrl)) {
            String name = Uri.parse(pathOrUrl).getLastPathSegment();
            saved = saveToGallery(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, "image/jpeg", in);
        } catch (Exception e) {
            LogHelper.logE("SaveImage " + pathOrUrl + ": " + e);
        }
        showResult(activity, saved);
    }

    /** Copies the stream into a new DCIM entry of the MediaStore collection. */
    public static boolean saveToGallery(Context context, Uri collection, String name, String defaultMime,
                                        InputStream in) throws IOException {
        // The MIME type comes from the name's extension, so "cat.png" is stored as image/png; an
        // unrecognised extension falls back to defaultMime.
        String mime = URLConnection.guessContentTypeFromName(name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime != null ? mime : defaultMime);
        // From Android 10 the system places the entry under DCIM by RELATIVE_PATH. Older versions
        // need a real file path in DATA, so the DCIM folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        // A refused insert is reported as false rather than as an exception, and nothing is
        // written.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream (-1); the loop also stops on
            // a zero-length read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        LogHelper.logD("saved to gallery: " + uri);
        return true;
    }

    public static void showResult(final Activity activity, final boolean saved) {
        // Toasts must be shown on the UI thread, and SaveImage can run on the game's thread, so
        // the toast is posted there; saved picks which of the two messages appears.
        activity.runOnUiThread(() ->
                Toast.makeText(activity, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
    }
}
