package com.VelviMex.fruitcrush;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.g;

/**
 * The game screen's interstitial ad and its request: load() loads the request, show() shows the
 * ad once it is loaded.
 */
class AdManager
{
	private final g interstitialAd;
	private final b_2 interstitialRequest;
	AdManager(g interstitialAd, b_2 interstitialRequest)
	{
		this.interstitialAd = interstitialAd;
		this.interstitialRequest = interstitialRequest;
	}
	
	void load()
	{
		this.interstitialAd.a(this.interstitialRequest);
	}
	
	boolean isLoaded()
	{
		return this.interstitialAd.b();
	}
	
	void show()
	{
		if(isLoaded())
			this.interstitialAd.c();
	}
}
