/*
 * Opens this app's listing in a store app, or in that store's web page when the store cannot take
 * the request. jumpMarket builds a market details URI for this package and aims it at one store's
 * package, and jumpURL views any URL. When no app handles an intent, the methods log it instead of
 * throwing.
 */
package com.je.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.je.natives.LogHelper;

/**
 * Opens this app's page in a store app, or in the browser when that store is not installed.
 */
public class MarketUtils {
    public static void jumpGooglePlay(Context context) {
        // For the web fallback, the package name is appended to the prefix to make the details
        // page address.
        jumpMarket(context, "com.android.vending", "https://play.google.com/store/apps/details?id=");
    }

    public static void jumpTapTapGlobal(Context context) {
        // Here the package name is appended to a search path, so the web fallback shows a search
        // rather than a details page.
        jumpMarket(context, "com.taptap.global", "https://www.taptap.io/search/");
    }

    public static void jumpURL(String url, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogHelper.logE("jumpURL no app for " + url);
        }
    }

    private static void jumpMarket(Context context, String storePackage, String webPrefix) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage(storePackage);
        // A null result means the store app is missing or cannot take the market URI. The
        // replacement intent has no package set, so any browser can open the web page.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix + pkg));
        }
        // Needed because context need not be an Activity, and starting an activity from another
        // kind of Context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.logE("jumpMarket no app for " + intent.getData());
        }
    }
}
