package com.evvenia.gup.sharesdk;

import android.content.Context;

/** The share part of the framework; IZTLibBase gives it the application context when it starts. */
public class MShareSDK {
    private static final MShareSDK INSTANCE = new MShareSDK();
    private Context mContext;

    public static MShareSDK getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
