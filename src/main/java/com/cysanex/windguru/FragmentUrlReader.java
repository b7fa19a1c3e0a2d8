/*
 * A WebView screen that loads one URL. As a page of a pager (embedded = true) it leaves the action
 * bar alone; as a page of its own (embedded = false) it sets the title and goes back on home.
 */
package com.cysanex.windguru;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysanex.commonads.BaseFragmentRx;

public class FragmentUrlReader extends BaseFragmentRx {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_EMBEDDED = "embedded";

    public WebView webView;

    public static FragmentUrlReader newInstance(String title, String url, boolean embedded) {
        FragmentUrlReader fragment = new FragmentUrlReader();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_URL, url);
        args.putBoolean(EXTRA_EMBEDDED, embedded);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(EXTRA_URL));
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getArguments().getBoolean(EXTRA_EMBEDDED)) {
            setTitle(getArguments().getString(EXTRA_TITLE));
            setHasOptionsMenu(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
