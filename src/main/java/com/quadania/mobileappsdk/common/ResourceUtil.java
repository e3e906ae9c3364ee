/*
 * Looks up the running app's own string and drawable resources by resource name rather than by
 * compiled id.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;

/** Resources of the app looked up by name. */
public class ResourceUtil {
    public static String getStringForResName(Context context, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when no drawable has this name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
