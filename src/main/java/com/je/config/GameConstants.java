/*
 * Constants shared by the game code: a log tag, a timeout in milliseconds, two web page addresses,
 * and the key names used to read and write shared-preference entries such as the saved
 * shader-cache app version, the stored install update time and launch flags.
 */
package com.je.config;

public class GameConstants {

    public static final String TAG = "Unity [JeNative]";
    /**
     * 8 * 1000 milliseconds, that is eight seconds.
     */
    public static final long DEFAULT_NODE_DETECT_TIMEOUT = 8 * 1000;

    public static  final String PREFKEY_VERSIONUPDATESTATE = "VersionUpdateState";
    public static final String URL_PRIVACY_POLICY = "https://www.gamestudio.example/privacy"; //隐私政策
    public static final String URL_PRIVACY_POLICY_DATA = "https://www.gamestudio.example/unsubscribe"; //删除用户数据

    public static final String PREFKEY_IS_SHOW_INIT_PERMISSION = "Is_Show_Init_Permission";
    public static final String PREFKEY_REMOVE_SHADER_APPVERSION = "Remove_Shader_AppVersion";
    public static final String PREFKEY_SHOWVIDEO_ERROR = "ShowVideo_Error";

    public static final String PREFKEY_INSTALLED_UPDATETIME_KEY = "installed_updatetime_key";
    public static final String PREFKEY_USER_FIRST_INSTALLED = "user_first_installed";
    public static final String PREFKEY_USER_LANUCH_TIMES = "user_launch_times";
    public static final String PREFKEY_PERMISSIONS_CLICKED = "permissions_clicked";
}
