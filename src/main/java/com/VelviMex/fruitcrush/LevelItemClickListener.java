/*
 * Uses the same number > topLevel test as LevelAdapter, so the cells drawn as locked are exactly
 * the ones whose taps are ignored.
 */
package com.VelviMex.fruitcrush;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an unlocked level starts FruitCrush with that level in the "level" extra; a locked
 * level does nothing.
 */
class LevelItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity owner;
	LevelItemClickListener(MainActivity m)
	{
		this.owner = m;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LevelData ld = this.owner.levels.get(position);
		// A locked tap returns before the sound check, so it is silent.
		if(ld.number > this.owner.topLevel)
			return;
		if(MainActivity.effectEnabled)
			MainActivity.buttonSound.d();
		// The extra carries the level number, not the grid position.
		this.owner.startActivity(new Intent(this.owner, FruitCrush.class).putExtra("level", ld.number));
	}
}
