/*
 * Single-screen activity whose onCreate fills the title bar and WebView from the launching intent
 * and makes the back button end the screen.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calnovex.pm.npm.R;

/**
 * Shows the web page named by the "url" extra under the title given by the "title" extra.
 */
public class ReadmeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readme);
		Button btn_readme_back = (Button) findViewById(R.id.readme_biaotilan_back);
		TextView tv_readme_title = (TextView) findViewById(R.id.readme_biaotilan_name);
		WebView webView = (WebView) findViewById(R.id.webview_readme);
		// getStringExtra returns null when the extra is absent, and TextView shows null as empty
		// text.
		tv_readme_title.setText(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
		btn_readme_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() closes only this screen and returns to whichever screen started it.
				finish();
			}
		});
	}
}
