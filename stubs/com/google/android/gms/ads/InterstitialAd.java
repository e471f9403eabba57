// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

/** InterstitialAd; a request never fills. */
public class InterstitialAd
{
	public InterstitialAd(Context context) { }
	public void setAdUnitId(String id) { }
	public void loadAd(AdRequest request) { }
	/** Always false: the ad is never loaded. */
	public boolean isLoaded() { return false; }
	/** Does nothing, as the ad is never loaded. */
	public void show() { }
}
