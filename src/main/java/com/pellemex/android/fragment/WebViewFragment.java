/*
 * Shows a blog web page full-screen inside a WebView, with the toolbar visible, the bottom menu
 * hidden, and a close button in place of the back arrow. bindEvents picks the page address from
 * the current store and theme, starts loading it, and installs a client that keeps every followed
 * link inside the same WebView.
 */
package com.pellemex.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellemex.android.MainActivity;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.base.BaseFragment;

public class WebViewFragment extends BaseFragment {

    Context mContext;
    private View rootView;
    WebView webview_Ad;
    /**
     * Default address, always overwritten in bindEvents before loading.
     */
    String htmlUrl = "https://shop.example/blog/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // A fresh view is inflated on every call; if inflating fails, the exception is
            // swallowed and the previous or null view is returned.
            rootView = inflater.inflate(R.layout.fragment_webview_layout, container, false);
            super.initializeFragment(rootView, savedInstanceState);
        } catch (InflateException e) {
        }

        return rootView;
    }

    @Override
    public void initializeComponents(View v, Bundle savedInstanceState) {


        mContext = getActivity();
        mContext = getActivity();
        ((MainActivity) getActivity()).setToolbarHide(false);
        ((MainActivity) getActivity()).hideBottomMenuBar(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_blog));
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.title_blog));
        ((MainActivity) getActivity()).setVisibleBackArrow(false);
        ((MainActivity) getActivity()).setVisibleCloseButton(true);

        webview_Ad = (WebView) v.findViewById(R.id.webview_Ad);

        super.initializeComponents(v, savedInstanceState);
    }

    @Override
    public void bindEvents(View v) {

        // Color 0 is fully transparent, so the layout behind shows through until the page paints.
        webview_Ad.setBackgroundColor(0);

        webview_Ad.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        webview_Ad.getSettings().setDefaultTextEncodingName("utf-8");
        // The store check comes first, so the KSA store gets the general blog even when the theme
        // is the one for him.
        if (AppController.getInstance().isStoreKSA()) {
            htmlUrl = "https://shop.example/blog/";
        } else if (AppController.getInstance().isThemeForHim()) {
            htmlUrl = "https://shop.example/blog-him/";
        } else {
            htmlUrl = "https://shop.example/blog/";
        }
        webview_Ad.loadUrl(htmlUrl);
        // The client is installed right after loadUrl; it handles the link navigations that
        // follow.
        webview_Ad.setWebViewClient(new MyWebViewClient());
        super.bindEvents(v);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning true after loading the URL in the same view keeps every tapped link inside the app
     * instead of handing it to a browser.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
