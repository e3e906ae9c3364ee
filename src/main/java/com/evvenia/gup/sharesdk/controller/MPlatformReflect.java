package com.evvenia.gup.sharesdk.controller;

import com.evvenia.gup.sharesdk.MShareSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Makes a share platform by name from the settings file in the app's assets. */
public class MPlatformReflect {
    public static final String SETTINGS_FILE = "evvenia_share.properties";

    public static MPlatform getMPlatform(String name) throws IOException {
        Properties settings = new Properties();
        InputStream in = MShareSDK.getInstance().getContext().getAssets().open(SETTINGS_FILE);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return new MPlatform(name, settings);
    }
}
