// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

/** AdRequest (obfuscated); a request never fills. */
public class b_2
{
}
