/*
 * Stand-in for the Google Mobile Ads banner, which can't be had here: an empty view that keeps
 * the request it was asked to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps it; the real banner fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
