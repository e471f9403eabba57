// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

/** InterstitialAd (obfuscated). */
public class g
{
	public g(Context context) { }
	/** setAdUnitId */
	public void a(String id) { }
	/** loadAd: the request never fills. */
	public void a(b_2 request) { }
	/** isLoaded: always false. */
	public boolean b() { return false; }
	/** show: does nothing, as the ad is never loaded. */
	public void c() { }
}
