// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

/** AdSize (obfuscated); a = BANNER. */
public class e
{
	public static final e a = new e();
}
