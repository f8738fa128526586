/*
 * Shows a web page in a WebView under a header titled from WEBPAGE_TITLE, with a back button that
 * closes the page.
 */
package com.jalrovex.finance;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrovex.util.AppConfig;

/**
 * 网页：WEBPAGE_TITLE 为标题，加载 WEBPAGE_URL，WEBPAGE_NEEDTOKEN 时带上令牌
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		View back = findViewById(R.id.header_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(getIntent().getStringExtra("WEBPAGE_TITLE"));
		title.setVisibility(View.VISIBLE);

		String url = getIntent().getStringExtra("WEBPAGE_URL");
		// When WEBPAGE_NEEDTOKEN is set, the URL-encoded token is appended as a query parameter,
		// joined with & if a ? is already present; for example, a/b?x=1 becomes a/b?x=1&token=...
		if (getIntent().getBooleanExtra("WEBPAGE_NEEDTOKEN", false)) {
			AppConfig.init(this);
			url += (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(AppConfig.getStatusToken());
		}
		((WebView) findViewById(R.id.webview)).loadUrl(url);
	}
}
