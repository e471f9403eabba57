// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

/** AdSize; a = BANNER. */
public class AdSize
{
	public static final AdSize a = new AdSize();
}
