// Stand-in for the legacy AdMob SDK's AdView, which no registry serves: an empty view that shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Does nothing here, unlike the SDK, which requests an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
