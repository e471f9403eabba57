// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

/** AdRequest.Builder (obfuscated); a() = build(). */
public class d_2
{
	public b_2 a() { return new b_2(); }
}
