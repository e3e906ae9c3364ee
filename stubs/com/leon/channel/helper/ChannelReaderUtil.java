package com.leon.channel.helper;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * STAND-IN for VasDolly's channel reader (com.leon.channel:helper), which no registry serves.
 * Reads the channel that packaging wrote into the app's own APK file as the zip comment;
 * null when there is none.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            return apk.getComment();
        } catch (Exception e) {
            return null;
        }
    }
}
