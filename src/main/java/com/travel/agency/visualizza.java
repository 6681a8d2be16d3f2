/*
 * Loads the URL from the link extra into a WebView; a plain WebViewClient keeps followed links
 * inside this view instead of passing them to a browser.
 */
package com.travel.agency;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the extra link.
 */
public class visualizza extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visualizza);
		WebView pagina = (WebView) findViewById(R.id.webview);
		pagina.setWebViewClient(new WebViewClient());
		pagina.loadUrl(getIntent().getStringExtra("link"));
	}
}
