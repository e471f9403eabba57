// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

/** AdRequest; a request never fills. */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build() { return new AdRequest(); }
	}
}
