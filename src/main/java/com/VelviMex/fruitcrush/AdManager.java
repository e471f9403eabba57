/*
 * Holds one interstitial ad together with the single request it was built with, so load() can be
 * called again at any time with that same request. show() asks isLoaded() first and does nothing
 * while the ad has not finished loading.
 */
package com.VelviMex.fruitcrush;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The game screen's interstitial ad and its request: load() loads the request, show() shows the
 * ad once it is loaded.
 */
class AdManager
{
	private final InterstitialAd interstitialAd;
	private final AdRequest interstitialRequest;
	AdManager(InterstitialAd interstitialAd, AdRequest interstitialRequest)
	{
		this.interstitialAd = interstitialAd;
		this.interstitialRequest = interstitialRequest;
	}
	
	void load()
	{
		this.interstitialAd.loadAd(this.interstitialRequest);
	}
	
	boolean isLoaded()
	{
		return this.interstitialAd.isLoaded();
	}
	
	void show()
	{
		if(isLoaded())
			this.interstitialAd.show();
	}
}
