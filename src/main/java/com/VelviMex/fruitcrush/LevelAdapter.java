/*
 * Adapter that renders owner.levels one TextView per entry. Whether a cell is locked depends only
 * on comparing its level number with owner.topLevel. LevelItemClickListener applies the same test.
 */
package com.VelviMex.fruitcrush;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The level grid over owner.levels: each cell is a TextView with the level number and its stars;
 * a level past topLevel is locked and shows grey and faded.
 */
class LevelAdapter extends BaseAdapter {
	final MainActivity owner;
	LevelAdapter(MainActivity m)
	{
		this.owner = m;
	}
	@Override
	public int getCount() {
		return this.owner.levels.size();
	}
	@Override
	public Object getItem(int position) {
		return this.owner.levels.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, but gravity, height, text, colour and alpha are all set
		// again below, so nothing carries over from the level it showed before.
		TextView tv = convertView instanceof TextView ? (TextView)convertView : new TextView(this.owner);
		LevelData ld = this.owner.levels.get(position);
		// Locked means greater than topLevel: with topLevel 5, level 5 is open and level 6 is
		// locked.
		boolean locked = ld.number > this.owner.topLevel;
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(64);
		// substring(0, stars) takes that many star characters from the three: 2 stars gives two, 0
		// gives none, and any value outside 0-3 throws.
		tv.setText(ld.number + "\n" + "\u2605\u2605\u2605".substring(0, ld.stars));
		tv.setBackgroundColor(locked ? 0xFF808080 : 0xFFFFCC66);
		tv.setAlpha(locked ? 0.5f : 1.0f);
		return tv;
	}
}
