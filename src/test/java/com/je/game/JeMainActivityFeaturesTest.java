/*
 * Drives JeMainActivity's user-facing features under Robolectric: the in-game web page,
 * permission-gated voice, barcode scanning, location and POI search, photo picking and gallery
 * saving. Permission-gated features share one flow, which explainThenAnswer walks through. The
 * game shows an explanation dialog, and its positive button triggers the system request. The
 * delivered result then decides what the game reports. Outcomes are read from the last message
 * sent to a Unity callback method, or from started intents, toasts, views and MediaStore contents.
 */
package com.je.game;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.zxing.client.android.Intents;
import com.je.natives.photos.GlideEngine;
import com.je.natives.ui.webview.GuideWebActivity;
import com.je.natives.ui.webview.GuideWebActivityTranslucent;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.unity3d.player.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JeMainActivityFeaturesTest {
    private JeMainActivity game;

    @Before
    public void start() {
        game = GameStart.started();
    }

    private static void idle() {
        // Dialogs, clicks and game callbacks are posted to the main looper, so tests run it to
        // completion before checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the game's script method got, or null. */
    private static String unity(String method) {
        // For the log line "UnitySendMessage JeSDKCallBack.VoicePermissionResult(1:1)", stripping
        // the prefix and the final parenthesis leaves "1:1". Later matches overwrite earlier ones,
        // so the newest wins.
        String prefix = "UnitySendMessage JeSDKCallBack." + method + "(", last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) last = item.msg.substring(prefix.length(), item.msg.length() - 1);
        }
        return last;
    }

    /** Checks the explanation's title, accepts it and answers the system request that follows. */
    private void explainThenAnswer(int title, boolean grant) {
        // The explanation dialog is shown through the main looper, so the looper is idled before
        // the dialog is looked up.
        idle();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(title), shadowOf(explain).getTitle().toString());
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Every requested permission gets the same answer, one result per requested name.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PERMISSION_GRANTED : PERMISSION_DENIED);
        // A grant is also recorded in the application, or later permission checks would still fail
        // and the next call would ask again.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void openWebViewShowsThePageWithItsBottomBarAndSize() {
        // This argument pair opens GuideWebActivity with its bottom bar and the push-from-bottom
        // enter animation; the second pair below opens the translucent variant.
        game.openWebView("http://127.0.0.1/notice", 1, 0);
        assertEquals(R.anim.push_bottom_in, shadowOf(game).getPendingTransitionEnterAnimationResourceId());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GuideWebActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a real activity to check what the page does with
        // it.
        GuideWebActivity page = Robolectric.buildActivity(GuideWebActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/notice",
                shadowOf((WebView) page.findViewById(R.id.guide_web_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.guide_web_bottom).getVisibility());
        assertEquals(-1, page.findViewById(R.id.guide_web_root).getLayoutParams().width); // 0: not applied
        page.findViewById(R.id.guide_web_close).performClick();
        assertTrue(page.isFinishing());

        game.openWebView("http://127.0.0.1/event", 0, 1);
        intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GuideWebActivityTranslucent.class.getName(), intent.getComponent().getClassName());
        // The test adds width and height extras itself; the page applies them directly to the
        // root's layout params, 300 by 200.
        intent.putExtra(GuideWebActivity.VIEW_WIDTH, 300).putExtra(GuideWebActivity.VIEW_HEIGHT, 200);
        Activity small = Robolectric.buildActivity(GuideWebActivityTranslucent.class, intent).setup().get();
        assertEquals(View.GONE, small.findViewById(R.id.guide_web_bottom).getVisibility());
        View root = small.findViewById(R.id.guide_web_root);
        assertEquals(300, root.getLayoutParams().width);
        assertEquals(200, root.getLayoutParams().height);
    }

    @Test
    public void voicePermissionExplainsThenReportsGrantedOrDenied() {
        // The first request shows the audio explanation; the result is the argument followed by a
        // status, giving 1:1 after a grant.
        game.checkRalviDorPermission(1);
        explainThenAnswer(R.string.permission_audio_title, true);
        assertEquals("1:1", unity("VoicePermissionResult"));
        // Clearing the log ensures the next result comes from the repeated call, not the earlier
        // one.
        ShadowLog.reset();
        game.checkRalviDorPermission(1); // already granted: no dialog
        assertEquals("1:1", unity("VoicePermissionResult"));

        game.checkRalviDorPermission(2);
        // Argument 2 uses the write-audio explanation instead; a denial reports status 2 and then
        // opens a second dialog.
        explainThenAnswer(R.string.permission_write_audio_title, false);
        assertEquals("2:2", unity("VoicePermissionResult"));
        AlertDialog deny = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.permission_write_audio_deny_sdk31), shadowOf(deny).getMessage().toString());
        // Accepting the denial dialog opens this app's details page in system settings, started
        // from the application context.
        deny.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.je.skgame", settings.getDataString());
    }

    @Test
    public void startBarcodeScansAndSendsTheTextOrTheCancel() {
        game.startBarcode();
        explainThenAnswer(R.string.permission_camera_title, true);
        // The scanner is started for a result, and the returned text is routed to
        // BarcodeScanResult.
        Intent scan = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        shadowOf(game).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "https://qr.example/x1"));
        assertEquals("https://qr.example/x1", unity("BarcodeScanResult"));

        game.startBarcode(); // camera granted now: straight to the scanner
        idle();
        scan = shadowOf(game).getNextStartedActivityForResult().intent;
        // A cancelled scan without data still reports, through BarcodeScanCancel with an empty
        // argument.
        shadowOf(game).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("", unity("BarcodeScanCancel"));
    }

    @Test
    public void gpsAndPoiSearchReachUnityAsJson() throws Exception {
        game.getGPS();
        explainThenAnswer(R.string.permission_location_title, true);
        Field field = JeMainActivity.class.getDeclaredField("mLocationClient");
        field.setAccessible(true);
        // mLocationClient holds the object that receives both location and POI callbacks, so the
        // test invokes its listener methods directly with results it builds.
        AMapLocationListener amap = (AMapLocationListener) field.get(game); // AMap's servers are not reachable here
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(4);
        failed.setErrorInfo("network");
        // A failed fix is reported as JSON whose code is the error code and whose msg starts with
        // the error info.
        amap.onLocationChanged(failed);
        JSONObject error = new JSONObject(unity("GetGPSResult"));
        assertEquals(4, error.getInt("code"));
        assertTrue(error.getString("msg").startsWith("network"));

        game.getPoiSearch(1, 10, "050000");
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海市");
        amap.onLocationChanged(fix); // starts the POI search around the fix
        // The successful fix is still reported in its own right, with code 0 and its coordinates
        // and city.
        JSONObject gps = new JSONObject(unity("GetGPSResult"));
        assertEquals(0, gps.getInt("code"));
        assertEquals(121.47, gps.getDouble("longitude"), 1e-9);
        assertEquals("上海市", gps.getString("city"));

        PoiItem shop = new PoiItem("p1", new LatLonPoint(31.231, 121.471), "Noodle House", "1 Nanjing Rd");
        PoiResult result = PoiResult.createPagedResult(new PoiSearch.Query("", "050000"), null, null, null,
                10, 1, new ArrayList<>(Collections.singletonList(shop)));
        ((PoiSearch.OnPoiSearchListener) amap).onPoiSearched(result, 1000);
        JSONObject pois = new JSONObject(unity("GetPoiSearchResult"));
        assertEquals(1000, pois.getInt("code"));
        assertEquals("Noodle House", pois.getJSONArray("pois").getJSONObject(0).getString("name"));
        assertEquals("1 Nanjing Rd", pois.getJSONArray("pois").getJSONObject(0).getString("address"));
    }

    @Test
    public void takePhotoPicksCropsAndResizesThePhoto() throws Exception {
        // Granting storage beforehand skips the explanation dialog, so the picker opens straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.takePhoto("OnPhoto", 120, 80, "", 70, 0);
        idle();
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertSame(GlideEngine.createGlideEngine(), PictureSelectionConfig.imageEngine);

        File cut = image("cut.jpg", 400, 300);
        LocalMedia media = new LocalMedia();
        media.setCutPath(cut.getPath());
        // A pick is simulated by calling the selector's result listener with one item whose crop
        // path points at a 400×300 image.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        assertEquals(cut.getPath(), unity("SelectPhotoOK"));
        // Decoding only the bounds shows the file at the crop path was rewritten at the requested
        // 120×80.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cut.getPath(), size);
        assertEquals(120, size.outWidth);
        assertEquals(80, size.outHeight);

        // A null entry in the result list ends in the empty-selection toast rather than a message
        // to Unity.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(null));
        assertEquals(game.getString(R.string.tip_select_picture_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageAndVideosGoIntoTheGallery() throws Exception {
        File photo = image("shot.png", 20, 10);
        // Saving copies the file's bytes into the images collection under its file name, then
        // shows a confirmation toast.
        game.saveImgeToCamera(photo.getPath());
        idle();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), galleryBytes(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "shot.png"));

        File clip1 = new File(game.getCacheDir(), "clip1.mp4"), clip2 = new File(game.getCacheDir(), "clip2.mp4");
        try (FileOutputStream out = new FileOutputStream(clip1)) { out.write(new byte[]{1, 2, 3}); }
        try (FileOutputStream out = new FileOutputStream(clip2)) { out.write(new byte[]{4, 5}); }
        // Each path in the array becomes its own video entry, found again by its display name.
        game.saveVideoToCamera(new String[]{clip1.getPath(), clip2.getPath()});
        idle();
        assertArrayEquals(new byte[]{4, 5}, galleryBytes(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip2.mp4"));
        assertArrayEquals(new byte[]{1, 2, 3}, galleryBytes(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip1.mp4"));

        // A path that doesn't exist ends in the failure toast.
        game.saveImgeToCamera(new File(game.getCacheDir(), "missing.jpg").getPath());
        idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    private File image(String name, int width, int height) throws Exception {
        File file = new File(game.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap is written as PNG or JPEG according to the extension, at quality 90.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private byte[] galleryBytes(Uri collection, String name) throws Exception {
        // Finds the entry by display name, then opens its content through the collection URI with
        // the row id appended.
        try (Cursor cursor = game.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            assertTrue(name, cursor.moveToFirst());
            try (InputStream in = game.getContentResolver().openInputStream(Uri.withAppendedPath(collection, cursor.getString(0)))) {
                return in.readAllBytes();
            }
        }
    }
}
