/*
 * Unlike the Help and Play buttons, onClick() calls showMoreGames() directly instead of posting
 * itself to the UI thread. The sound is played only when effectEnabled is set.
 */
package com.VelviMex.fruitcrush;

import com.common.toolkit.ButtonSprite;

/**
 * Menu More button: frame 1 while pressed; on release it calls showMoreGames().
 */
class MoreButtonSprite extends ButtonSprite
{
	final MainActivity owner;
	MoreButtonSprite(MainActivity m, int x, int y, org.andengine.opengl.c.c.f region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = m;
	}

	@Override
	protected void onClick()
	{
		if(MainActivity.effectEnabled)
			MainActivity.buttonSound.d();
		this.owner.showMoreGames();
	}
}
