/*
 * Builds the more-games screen in code: a vertical layout with a top layout that the caller's
 * AdInMore fills with its banner, and under it a web view loading the server's more-games page for
 * this package.
 */
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.prompt.FetchPrompt;

/**
 * The maker's more-games page from its server, under the game's banner.
 */
public class MoreActivity extends Activity {
	/**
	 * Key under which MoreHelper puts the AdInMore into the intent and onCreate reads it back.
	 */
	static final String AD = "ad";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout adGroup = new LinearLayout(this);
		// Added first so the banner sits above the page, which takes the remaining height.
		root.addView(adGroup);
		WebView page = new WebView(this);
		root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);

		((AdInMore) getIntent().getSerializableExtra(AD)).showAdInMore(this, adGroup);
		page.loadUrl(FetchPrompt.server() + "more.html?package=" + getPackageName());
	}
}
