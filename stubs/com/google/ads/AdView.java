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
	}

	public AdView(Activity activity, AdSize size, String adUnitId) {
		this(activity, null);
	}

	// Takes the banner's own size in dp, as the real banner does, and leaves the rest of the screen.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (AdSize.BANNER.width * density), widthMeasureSpec),
				resolveSize((int) (AdSize.BANNER.height * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
