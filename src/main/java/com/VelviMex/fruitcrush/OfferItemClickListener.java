/*
 * Maps the tapped position back through offerIndices to OfferList.packages, so positions 0 and 1
 * match the two names OfferAdapter shows.
 */
package com.VelviMex.fruitcrush;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.common.toolkit.OfferList;

/**
 * A tap on an offer opens that offer's market page.
 */
class OfferItemClickListener implements AdapterView.OnItemClickListener {
	final ExitDialog dialog;
	OfferItemClickListener(ExitDialog d)
	{
		this.dialog = d;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String pkg = OfferList.packages[this.dialog.offerIndices[position]];
		this.dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
	}
}
