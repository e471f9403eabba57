// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** AdView (obfuscated twin): a plain empty View. */
public class f extends View
{
	public f(Context context) { super(context); }
	public void setAdUnitId(String id) { }
	public void setAdSize(e size) { }
	/** loadAd */
	public void a(b_2 request) { }
	/** destroy */
	public void a() { }
	/** pause */
	public void b() { }
	/** resume */
	public void c() { }
}
