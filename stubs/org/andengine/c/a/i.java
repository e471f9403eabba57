/*
 * Stand-in for the game engine's LoopEntityModifier: repeats its part n times; without a count,
 * or with -1, it never ends.
 */
package org.andengine.c.a;

public class i extends c {
	private final g mod;
	private final int count;
	private int loops;

	public i(g pModifier) {
		this(pModifier, -1);
	}

	public i(g pModifier, int pCount) {
		super(pCount < 0 ? Float.POSITIVE_INFINITY : pModifier.getDuration() * pCount, null, null);
		this.mod = pModifier;
		this.count = pCount;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, Object pItem) {
		if (finished)
			return 0;
		if (!started) {
			started = true;
			fireStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (!finished) {
			if (count >= 0 && loops >= count) {
				finished = true;
				fireFinished(pItem);
				break;
			}
			float used = mod.onUpdate(remaining, pItem);
			remaining -= used;
			if (!mod.isFinished())
				break;
			loops++;
			if (count >= 0 && loops >= count)
				continue;
			mod.reset();
			if (used <= 0f)
				break;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		loops = 0;
		mod.reset();
	}

	@Override
	public i a() {
		i copy = new i(mod.a(), count);
		copyListenersTo(copy);
		return copy;
	}
}
