/*
 * Shows a fixed Twitter page inside a WebView with JavaScript on, caching off and links kept in
 * the same view. A progress dialog is shown from the moment the WebViewClient is built until the
 * first page finishes loading. The back label always returns to Activity_Home, while the back key
 * first steps through the page history.
 */
package com.norlaro.desicharades.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.DesiCharadesApplication;

/**
 * Shows the makers' Twitter page in a WebView.
 */

@SuppressLint("SetJavaScriptEnabled")
public class Web_Open_Twitter extends Activity {

    private Web_Open_Twitter activity;
    private DesiCharadesApplication application;
    private WebView webview;
    private TextView textView_back,textView_midText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_twitter);
        init();
    }

    private void init() {
        activity = this;
        application = (DesiCharadesApplication) getApplicationContext();
        textView_back = (TextView) findViewById(R.id.textView_back);
        textView_midText = (TextView) findViewById(R.id.textView_midText);
        // Sets the custom typeface on the title before the page starts loading.
        application.setTypeCarter_one_regular(textView_midText);
        webview = (WebView) findViewById(R.id.webView);
        webview.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch the page from the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The back label opens Activity_Home and finishes this screen, whatever the page history
        // holds.
        textView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(activity, Activity_Home.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            // The dialog appears when this client is created, before the first load begins.
            private ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Please wait...");

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished load finds the dialog still showing; later loads skip
                // the dismiss.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        webview.loadUrl("https://twitter.com/exampledevteam/");
    }


    public void onBackPressed() {
        // Back steps through page history first; only at the first page does it return to
        // Activity_Home.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            // super.onBackPressed finishes this screen; Activity_Home is then started with the
            // slide transition.
            super.onBackPressed();
            Intent mainIntent = new Intent(activity, Activity_Home.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            finish();
        }
    }
}
