// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

/** AdSize. */
public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
