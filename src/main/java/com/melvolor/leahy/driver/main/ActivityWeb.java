/*
 * Shows a web page and its title in an in-app WebView. Callers use start, which puts the title and
 * URL into the intent that onCreate reads back. Tapped links load in the same view and a progress
 * bar follows each load. The lifecycle methods resume and pause the view and its timers, and turn
 * JavaScript on while the screen is resumed and off once it stops.
 */
package com.melvolor.leahy.driver.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvolor.leahy.driver.R;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityWeb extends AppCompatActivity {
    private WebView content;
    private ProgressBar progress;
    private RelativeLayout container;

    /**
     * The extra keys "url" and "title" must match the ones onCreate reads.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, ActivityWeb.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        content = findViewById(R.id.web_content);
        progress = findViewById(R.id.web_progress);
        container = findViewById(R.id.easy_web_container);

        findViewById(R.id.toolbar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getIntent().getStringExtra("title"));

        initWebView();
        // initWebView runs first so that settings, clients and cache mode are in place before the
        // first request.
        content.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 初始化WebView设置
     */
    private void initWebView() {
        WebSettings settings = content.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        // Text is drawn at 250 percent of its normal size.
        settings.setTextZoom(250);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        // With an active connection pages load normally. With no connection, or no connectivity
        // service, cached copies are used even if stale, and the network only when none is cached.
        if (connectivityManager != null && (info = connectivityManager.getActiveNetworkInfo()) != null && info.isConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportMultipleWindows(true);
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each link inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides when progress reaches 100 and reappears, showing the new value,
                // when a later load reports less.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        content.resumeTimers();
        content.onResume();
        // JavaScript is enabled here, not in initWebView, so it is on before the first load runs
        // and comes back after onStop has turned it off.
        content.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        content.pauseTimers();
        content.onPause();
        content.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy is called on it.
        container.removeView(content);
        content.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the screen only when no earlier
        // page is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && content.canGoBack()) {
            content.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
