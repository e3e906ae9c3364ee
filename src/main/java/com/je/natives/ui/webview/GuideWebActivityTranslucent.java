package com.je.natives.ui.webview;

/**
 * The same page in a translucent window (see the manifest), the game showing around it.
 */
public class GuideWebActivityTranslucent extends GuideWebActivity {
}
