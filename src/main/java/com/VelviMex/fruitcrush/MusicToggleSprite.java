/*
 * Touch handler for the menu's music icon; every touch is consumed, but only ACTION_UP acts, so
 * one press and release flips musicEnabled once.
 */
package com.VelviMex.fruitcrush;

import android.view.MotionEvent;

/**
 * Menu music icon: on release it flips musicEnabled, saves it as "music", reloads the on/off icon
 * into the icon atlas and plays or pauses the menu music.
 */
class MusicToggleSprite extends org.andengine.c.e.e
{
	final MainActivity owner;
	MusicToggleSprite(MainActivity m, int x, int y, org.andengine.opengl.c.c.d region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = m;
	}

	@Override
	public boolean onAreaTouched(org.andengine.input.a.a_2 ev, float lx, float ly)
	{
		if(ev.e() == MotionEvent.ACTION_UP)
		{
			MainActivity.musicEnabled = !MainActivity.musicEnabled;
			// commit() stores the new flag synchronously under "music" before the icon is
			// reloaded.
			this.owner.getSharedPreferences("data", MainActivity.MODE_APPEND).edit().putBoolean("music", MainActivity.musicEnabled).commit();
			// The chosen image is loaded into musicIconTexture at 0,0, replacing the old icon, and
			// f() is then called on that texture.
			this.owner.musicIconRegion = org.andengine.opengl.c.a.a.b.a(this.owner.musicIconTexture, this.owner, MainActivity.musicEnabled ? "musicon.tex" : "musicoff.tex",0,0);
			this.owner.musicIconTexture.f();
			// With a null backSound only the flag, the preference and the icon change. Otherwise
			// d() is called when the flag is now on and e() when it is off.
			if(MainActivity.backSound != null)
			{
				if(MainActivity.musicEnabled)
					MainActivity.backSound.d();
				else
					MainActivity.backSound.e();
			}
		}
		return true;
	}
}
