/*
 * Shows a titled web page in a WebView with JavaScript on. It loads the URL extra, or a URL built
 * from the page extra when that is empty.
 */
package com.belnofen.ci.android.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belnofen.ci.android.R;
import com.peltaria.basecompat.BaseActivity;

public class HtmlActivity extends BaseActivity {

    public static final String INTENT_KEY_TITLE = "HTML_TITLE";
    public static final String INTENT_KEY_PAGE = "HTML_PAGE";
    public static final String INTENT_KEY_URL = "HTML_URL";
    

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_layout);
        String title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
       
        // A missing page extra is joined as the text "null".
        final String TMP_URL =  "http://insurer.example/" + getIntent().getStringExtra(INTENT_KEY_PAGE);
        // A non-empty URL extra always wins over the page-based URL.
        String realurl = TextUtils.isEmpty(url)?TMP_URL:url;
        
        setTitle(title);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lay the page out for its own viewport and zoom it to
        // fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(realurl);
    }

    final static String MIME_TYPE = "text/html";
    final static String ENCODING = "utf-8";
}
