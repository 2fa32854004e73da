/*
 * Loads the address from the "url" extra in a WebView with no title bar, and slides right when it
 * closes.
 */
package com.bralabex.ass.view;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralabex.ass.manager.MasterApplication;

/**
 * Shows the page given under the "url" extra
 * 
 * @category view
 * @source WebViewActivity.java
 * 
 */
public class WebViewActivity extends MasterApplication {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.webView1);
		// The document viewer needs scripts, and its redirects stay in this view.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void finish() {
		// The transition is set after super.finish(), the point at which Android applies it to the
		// closing activity.
		super.finish();
		overridePendingTransition(R.anim.slide_right_leave,
				R.anim.slide_right_enter);
	}

}
