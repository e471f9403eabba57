/*
 * Runnable built with the state from before returnToMenu(). It makes surfaceView visible before
 * hiding optionView, so the reverse of PlayButtonSprite's run(), and then sets state 1.
 */
package com.VelviMex.fruitcrush;

import android.view.View;

/**
 * Shows the menu surface again, hides the level grid and sets state 1. The state from before
 * returnToMenu() is kept but not used.
 */
class ReturnToMenuTask implements Runnable {
	final MainActivity owner;
	private final int oldState;
	ReturnToMenuTask(MainActivity m,int oldState)
	{
		this.owner = m;
		this.oldState = oldState;
	}
	@Override
	public void run() {
		this.owner.surfaceView.setVisibility(View.VISIBLE);
		this.owner.optionView.setVisibility(View.GONE);
		this.owner.state = 1;
	}
}
