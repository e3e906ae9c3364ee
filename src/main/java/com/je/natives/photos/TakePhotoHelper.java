/*
 * Handles the photo the player picked. onActivityResult takes PictureSelector's returned list and
 * sends the first item's path to Unity as "SelectPhotoOK", using the cropped file when the item
 * was cropped. resizeImg overwrites a file in place with a scaled and recompressed copy.
 */
package com.je.natives.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.je.natives.CallUnityHelper;
import com.je.natives.LogHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.unity3d.player.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The picked photo: resizeImg rewrites the cut image at the size and quality the game asked for;
 * onActivityResult takes PictureSelector's result when it comes back as an activity result.
 */
public class TakePhotoHelper {

    public static void resizeImg(String path, int width, int height, int quality) {
        // A null path or a size of zero or less leaves the file untouched.
        if (path == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            LogHelper.logE("resizeImg: can't decode " + path);
            return;
        }
        // Scales to exactly width by height with filtering, without keeping the aspect ratio: a
        // 1200 by 800 photo asked for at 256 by 256 becomes a stretched square.
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // A ".png" ending in any letter case keeps PNG, which ignores quality; every other name is
        // written as JPEG at the given quality (0 to 100).
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Writes over the same path; the source has already been decoded into memory, so the file
        // is no longer needed for reading.
        try (OutputStream out = new FileOutputStream(path)) {
            scaled.compress(format, quality, out);
        } catch (Exception e) {
            LogHelper.logE("resizeImg: " + e);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, and cancelled picks, are ignored.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(intent);
        // An empty selection shows a toast and sends nothing to Unity.
        if (result.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.tip_select_picture_empty), Toast.LENGTH_LONG).show();
            return;
        }
        LocalMedia media = result.get(0);
        CallUnityHelper.getInstance().CallBack("SelectPhotoOK", media.isCut() ? media.getCutPath() : media.getPath());
    }
}
