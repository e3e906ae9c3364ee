/*
 * A singleton that holds one bound activity and permission set, so bindPermission must come first.
 * requestPermissionsAskUI stores the deny text and both callbacks, then shows an explanation
 * dialog on the UI thread. Its confirm button makes the system request under REQUEST_CODE_ASK_UI.
 * The activity forwards the answer to onRequestPermissionsResult, which runs onGranted or denied.
 * Clearing mOnGranted after a decision makes later answers under the same code do nothing.
 */
package com.je.natives.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.je.natives.LogHelper;
import com.je.natives.PermissionPageUtils;

/**
 * Asks for a bound set of permissions: first a dialog that explains why, then the system request.
 * All granted runs onGranted; otherwise the deny text is shown (with a way to the settings page)
 * and onDenied runs. The activity hands its onRequestPermissionsResult on to this manager.
 */
public class JePermissionsManager {
    private static final String TAG = "JePermissionsManager";
    /** Distinct from the codes in JePermissions, which the activity answers itself. */
    private static final int REQUEST_CODE_ASK_UI = 2001;

    private static JePermissionsManager instance;
    /**
     * Shared by all callers. A later bindPermission replaces the activity and permissions for
     * every pending use.
     */
    private Activity mActivity;
    private String[] mPermissions;
    private String mDenyText;
    private Runnable mOnGranted;
    private Runnable mOnDenied;

    public static JePermissionsManager Instance() {
        if (instance == null) {
            instance = new JePermissionsManager();
        }
        return instance;
    }

    public void bindPermission(Activity activity, String[] permissions) {
        mActivity = activity;
        mPermissions = permissions;
    }

    public boolean checkPermission() {
        // An empty permission array counts as granted.
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsAskUI(final String title, final String content, String denyText, String uniqueId,
                                        Runnable onGranted, Runnable onDenied) {
        LogHelper.d(TAG, "requestPermissionsAskUI " + uniqueId);
        // Copied to locals so the dialog's buttons use the set bound at this call, even if another
        // bind happens before a tap.
        final Activity activity = mActivity;
        final String[] permissions = mPermissions;
        mDenyText = denyText;
        mOnGranted = onGranted;
        mOnDenied = onDenied;
        // Posted to the UI thread because the caller may be on another thread. The dialog cannot
        // be dismissed without one of its two buttons.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> denied(activity))
                .setPositiveButton("确定", (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_ASK_UI))
                .show());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to the activity. A null mOnGranted means no request is
        // waiting, so duplicate or late answers are dropped.
        if (requestCode != REQUEST_CODE_ASK_UI || mOnGranted == null) {
            return;
        }
        // An empty result, as from an interrupted request, counts as denied. [GRANTED, DENIED]
        // also ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Cleared before running, so a new request started from inside onGranted keeps its own
            // callback.
            Runnable onGranted = mOnGranted;
            mOnGranted = null;
            onGranted.run();
        } else {
            denied(mActivity);
        }
    }

    private void denied(final Activity activity) {
        // Clearing here ends the pending request. The deny dialog offers the settings page, and
        // onDenied runs at once without waiting for the user's choice.
        mOnGranted = null;
        new AlertDialog.Builder(activity)
                .setMessage(mDenyText)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> new PermissionPageUtils(activity).jumpPermissionPage())
                .show();
        mOnDenied.run();
    }
}
