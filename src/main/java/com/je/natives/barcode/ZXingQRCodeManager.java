/*
 * Starts the embedded QR scanner and turns its activity result into a Unity callback. The two
 * halves meet only when the host activity passes its onActivityResult here.
 */
package com.je.natives.barcode;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.je.natives.CallUnityHelper;
import com.je.natives.LogHelper;

/**
 * Scans a QR code with zxing-android-embedded's scanner; the scanned text goes to Unity
 * (BarcodeScanResult), a cancelled scan as BarcodeScanCancel.
 */
public class ZXingQRCodeManager {
    private static ZXingQRCodeManager instance;

    public static ZXingQRCodeManager Instance() {
        if (instance == null) {
            instance = new ZXingQRCodeManager();
        }
        return instance;
    }

    /**
     * Only QR codes are accepted, and the beep is off. initiateScan starts the scanner activity
     * for a result.
     */
    public void startBarcodeActivity(Activity activity) {
        new IntentIntegrator(activity)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setBeepEnabled(false)
                .initiateScan();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's, so other
        // activity results pass through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result == null) {
            return;
        }
        String contents = result.getContents();
        LogHelper.logD("barcode result: " + contents);
        // Null contents means the user left the scanner without a result.
        if (contents == null) {
            CallUnityHelper.getInstance().CallBack("BarcodeScanCancel", "");
        } else {
            CallUnityHelper.getInstance().CallBack("BarcodeScanResult", contents);
        }
    }
}
