// Stand-in for Google Mobile Ads: nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** AdView: a plain empty View. */
public class AdView extends View
{
	public AdView(Context context) { super(context); }
	public void setAdUnitId(String id) { }
	public void setAdSize(AdSize size) { }
	public void loadAd(AdRequest request) { }
	public void destroy() { }
	public void pause() { }
	public void resume() { }
}
