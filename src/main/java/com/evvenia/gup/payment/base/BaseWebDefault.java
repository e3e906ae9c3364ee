/*
 * Shows a payment page in a WebView inside a fragment that is built with create(url), which stores
 * the url in the fragment's arguments. While the fragment is attached, PayPlatformSdk holds its
 * host activity, so a pay callback can close it.
 */
package com.evvenia.gup.payment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evvenia.gup.payment.api.PayPlatformSdk;

/** The payment page: a WebView that opens the given url, with JavaScript for the page's bridge. */
public class BaseWebDefault extends Fragment {
    private static final String KEY_URL = "url";
    private WebView mWebView;

    public static BaseWebDefault create(String url) {
        BaseWebDefault fragment = new BaseWebDefault();
        // The url goes into the arguments bundle and not into a field, so the fragment restores it
        // when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fragment is attached at this point, so requireActivity returns the host that
        // PayPlatformSdk.callback will finish.
        PayPlatformSdk.getInstance().setPayPage(requireActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(requireContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(requireArguments().getString(KEY_URL));
        return mWebView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a later callback does not finish an activity that no longer shows this
        // page.
        PayPlatformSdk.getInstance().setPayPage(null);
    }

    /**
     * Null until onCreateView has run.
     */
    public WebView getWebView() {
        return mWebView;
    }
}
