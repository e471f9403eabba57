/*
 * Click handler for the level grid's back button: when effectEnabled is set it calls d() on
 * buttonSound, and then it always calls returnToMenu() on the activity it was built with.
 */
package com.VelviMex.fruitcrush;

import android.view.View;

/**
 * The level grid's back button: the button sound, then back to the menu, as Back does in state 2.
 */
class BackButtonListener implements View.OnClickListener {
	final MainActivity owner;
	BackButtonListener(MainActivity m)
	{
		this.owner = m;
	}
	@Override
	public void onClick(View v) {
		if(MainActivity.effectEnabled)
			MainActivity.buttonSound.d();
		this.owner.returnToMenu();
	}
}
