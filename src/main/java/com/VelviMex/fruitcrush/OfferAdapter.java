/*
 * The two list entries are fixed at construction from OfferList.names, using offerIndices[0] and
 * offerIndices[1]. offerIndices needs at least two valid indices, or the constructor throws.
 */
package com.VelviMex.fruitcrush;

import android.widget.ArrayAdapter;

import com.common.toolkit.OfferList;

/**
 * The exit dialog's list: the names of the two offers of dialog.offerIndices, one list_item each.
 */
class OfferAdapter extends ArrayAdapter<String> {
	final ExitDialog dialog;
	OfferAdapter(ExitDialog d, MainActivity m, int layoutRes)
	{
		super(m, layoutRes, new String[] { OfferList.names[d.offerIndices[0]], OfferList.names[d.offerIndices[1]] });
		this.dialog = d;
	}
}
