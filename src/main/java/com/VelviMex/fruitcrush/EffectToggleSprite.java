/*
 * Touch handler for the menu's effect icon; every touch is consumed, but only ACTION_UP does
 * anything, so one press and release flips the flag once.
 */
package com.VelviMex.fruitcrush;

import android.view.MotionEvent;

/**
 * Menu sound-effect icon: on release it flips effectEnabled, saves it as "effect" and reloads the
 * on/off icon into the icon atlas.
 */
class EffectToggleSprite extends org.andengine.c.e.e
{
	final MainActivity owner;
	EffectToggleSprite(MainActivity m, int x, int y, org.andengine.opengl.c.c.d region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = m;
	}

	@Override
	public boolean onAreaTouched(org.andengine.input.a.a_2 ev, float lx, float ly)
	{
		if(ev.e() == MotionEvent.ACTION_UP)
		{
			MainActivity.effectEnabled = !MainActivity.effectEnabled;
			// commit() writes the preference synchronously, so the new value is already saved when
			// the icon is swapped.
			this.owner.getSharedPreferences("data", MainActivity.MODE_APPEND).edit().putBoolean("effect", MainActivity.effectEnabled).commit();
			// The chosen image is loaded into the same effectIconTexture at 0,0, replacing the old
			// icon in place, and f() is then called on that texture.
			this.owner.effectIconRegion = org.andengine.opengl.c.a.a.b.a(this.owner.effectIconTexture, this.owner, MainActivity.effectEnabled ? "effecton.tex" : "effectoff.tex",0,0);
			this.owner.effectIconTexture.f();
		}
		// Returning true for every action keeps the touch from reaching sprites underneath.
		return true;
	}
}
