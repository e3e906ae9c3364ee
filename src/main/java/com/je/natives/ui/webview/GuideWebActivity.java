/*
 * Shows a web page above the game; the starting Intent's extras set the URL, the size of the root
 * view and whether the bottom bar appears. Back presses step through the WebView's page history
 * before closing the activity.
 */
package com.je.natives.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.R;

/**
 * A web page over the game: KEY_URL in a WebView, the bottom bar (close button) only when
 * KEY_SHOW_BOTTOM_LAYOUT is above 0, and VIEW_WIDTH / VIEW_HEIGHT in px when they are not 0.
 */
public class GuideWebActivity extends Activity {
    public static final String KEY_URL = "key_url";
    public static final String KEY_SHOW_BOTTOM_LAYOUT = "key_show_bottom_layout";
    public static final String VIEW_WIDTH = "view_width";
    public static final String VIEW_HEIGHT = "view_height";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_web_layout);
        View root = findViewById(R.id.guide_web_root);
        // Zero, which is also the value when an extra is missing, keeps the layout's own size:
        // VIEW_WIDTH 720 with no VIEW_HEIGHT sets the width to 720 px and keeps the layout's
        // height.
        int width = getIntent().getIntExtra(VIEW_WIDTH, 0);
        int height = getIntent().getIntExtra(VIEW_HEIGHT, 0);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (width != 0) {
            params.width = width;
        }
        if (height != 0) {
            params.height = height;
        }
        // The changed params take effect only once they are set back on the view.
        root.setLayoutParams(params);

        // A value of 1 or more shows the bar; 0, a negative value or a missing extra hides it with
        // GONE, so it takes no space.
        boolean showBottom = getIntent().getIntExtra(KEY_SHOW_BOTTOM_LAYOUT, 0) > 0;
        findViewById(R.id.guide_web_bottom).setVisibility(showBottom ? View.VISIBLE : View.GONE);
        findViewById(R.id.guide_web_close).setOnClickListener(v -> finish());

        mWebView = findViewById(R.id.guide_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first and closes the activity only when there is no
        // history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
