/*
 * Opens an advertisement in an in-app WebView: it reads the AdvertisInfoDto passed under
 * "AdvertisInfoDto", titles the screen with its type name and loads its URL with JavaScript and
 * zoom enabled.
 */
package com.melsatix.remotetutor.activity.account;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.bean.AdvertisInfoDto;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

public class WebAdvActivity extends BaseActivity {

	private AdvertisInfoDto dot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webadv);
		// The extras must contain the DTO, otherwise getExtras or dot is null here and the calls
		// below fail.
		dot = (AdvertisInfoDto) getIntent().getExtras().getSerializable("AdvertisInfoDto");
		TitleUtils.initTitle(this, dot.getTypeName());
		WebView webView = (WebView) this.findViewById(R.id.webView1);
        // The page starts at 25 percent scale, and the zoom settings below let the user enlarge
        // it.
        webView.setInitialScale(25);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(dot.getUrl());
        // With a plain WebViewClient set, links the page opens load inside this WebView instead of
        // being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
	}
}
