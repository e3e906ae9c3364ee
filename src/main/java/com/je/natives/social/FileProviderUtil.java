/*
 * Copies each listed video file into the gallery's video collection through
 * ImageSaveHelper.saveToGallery and shows one toast for the whole batch.
 */
package com.je.natives.social;

import android.app.Activity;
import android.provider.MediaStore;

import com.je.natives.LogHelper;
import com.je.natives.photos.ImageSaveHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Puts the game's recorded videos into the gallery, each through MediaStore.
 */
public class FileProviderUtil {

    public static void SaveVideo(Activity activity, String[] paths) {
        // Starts true only for a non-empty array, so an empty list reports failure. Each file's
        // result is ANDed in, so a failed second file out of three gives the failure toast even
        // though the other two were saved.
        boolean saved = paths.length > 0;
        for (String path : paths) {
            try (InputStream in = new FileInputStream(path)) {
                saved &= ImageSaveHelper.saveToGallery(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new File(path).getName(), "video/mp4", in);
            } catch (Exception e) {
                LogHelper.logE("SaveVideo " + path + ": " + e);
                saved = false;
            }
        }
        ImageSaveHelper.showResult(activity, saved);
    }
}
