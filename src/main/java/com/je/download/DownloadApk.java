/*
 * Downloads an APK and installs it once the download is done. startDownloadingApk queues a
 * DownloadManager request and registers a one-shot receiver on the application context. The
 * receiver matches the completion broadcast against the saved download id, reads the final status,
 * and passes the saved file path to installAPK only on success. downloadId and apkFile are shared
 * between the two steps.
 */
package com.je.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.je.game.JeMainActivity;
import com.je.natives.LogHelper;
import com.unity3d.player.R;

import java.io.File;

/**
 * Downloads an APK with the system DownloadManager into the app's external Download folder as
 * "<tag>.apk" and, once it is complete, hands it to JeMainActivity.installAPK.
 */
public class DownloadApk {
    private final JeMainActivity activity;
    /**
     * Set by each startDownloadingApk call. The receiver compares broadcasts against this id.
     */
    private long downloadId;
    private File apkFile;

    public DownloadApk(JeMainActivity activity) {
        this.activity = activity;
    }

    public void startDownloadingApk(String url, String tag) {
        apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), tag + ".apk");
        // A file left from an earlier download is removed, so the old file is not what gets
        // installed and the name is free for the new download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(activity.getString(R.string.app_name));
        request.setMimeType("application/vnd.android.package-archive");
        // The system notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, apkFile.getName());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        LogHelper.logD("DownloadApk " + url + " -> " + apkFile + " id " + downloadId);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered on the application context, not the activity.
        Context app = activity.getApplicationContext();
        // From Android 13 the register call takes an export flag. EXPORTED lets the system
        // DownloadManager's broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(completeReceiver, filter);
        }
    }

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completions of other downloads carry another id and are ignored. The receiver stays
            // registered until its own id arrives.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistered as soon as its download finishes, so each start handles one completion.
            context.unregisterReceiver(this);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Stays -1 when the query finds no row, and that case is logged as a failure.
            int status = -1;
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            }
            // Only STATUS_SUCCESSFUL leads to an install. A failed or missing download is only
            // logged.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                activity.installAPK(apkFile.getAbsolutePath());
            } else {
                LogHelper.logE("DownloadApk failed, status " + status);
            }
        }
    };
}
