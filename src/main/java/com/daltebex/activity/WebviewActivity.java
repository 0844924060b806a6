/*
 * Opens a single page. The toolbar shows the title extra, its back arrow finishes the activity,
 * and the WebView loads the web_url extra. Both extras come from the starting intent.
 */
package com.daltebex.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltebex.R;
import com.daltebex.session.BaseActivity;

/**
 * Shows the page of the "web_url" extra under the "title" extra.
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        // Finishing returns to the caller rather than stepping back through the page history.
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("web_url"));
    }
}
