package com.je.config;

/**
 * Request codes of the permission requests JeMainActivity makes; its onRequestPermissionsResult
 * tells them apart (999 is its custom-permissions request).
 */
public class JePermissions {
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 1001;
    public static final int REQUEST_CODE_PERMISSION_READ_CONTACTS = 1002;
    public static final int REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION_GETGPS = 1003;
    public static final int REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION_GETPOI = 1004;
    public static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO_MIC = 1005;
    public static final int REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE = 1006;
    public static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 1007;
    public static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE_APPINSTALL = 1008;
}
