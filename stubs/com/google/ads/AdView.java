// Stand-in for the ad service's banner view: a plain grey view that keeps the request it was
// given and fetches no ad. Not the real SDK.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight(AdSize.BANNER.height);
		setMinimumWidth(AdSize.BANNER.width);
	}

	public AdView(Activity activity, AdSize size, String adUnitId) {
		this(activity, null);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
