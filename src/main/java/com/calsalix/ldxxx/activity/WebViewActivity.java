/*
 * The static starters open one of two screens. startWithType goes to TextShowActivity with a type,
 * and startWithUrl goes to this activity, which loads the url extra into a WebView with JavaScript
 * and DOM storage on.
 */
package com.calsalix.ldxxx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.calsalix.ldxxx.R;

/**
 * Shows a web page; the agreement documents (type 0 privacy policy, 1 user agreement) are shown by
 * TextShowActivity from the app's assets.
 */
public class WebViewActivity extends AppCompatActivity {

    public static void startWithType(Context context, int type) {
        context.startActivity(new Intent(context, TextShowActivity.class).putExtra("type", type));
    }

    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The url is read once at creation. A later intent loads nothing new.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
